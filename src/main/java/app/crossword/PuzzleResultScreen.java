/*
 * Lays out a printable crossword page and lets the user share it as a PNG. The page has a title
 * row with a QR image, the numbered grid, and clues split into five columns. buildLayout sizes the
 * grid from the board dimensions and derives the clue column width. createClueLabels spreads the
 * clue lines so the columns beside the grid are full height and those under it are shortened by
 * the grid height. measureTextHeight supplies the total wrapped height that split starts from.
 * Share hides the footer, squeezes the page to 1684 units tall if needed, and captures 1190 by
 * 1684 through ScreenshotUtil for Game.shareImage.
 */
package app.crossword;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.game.Assets;
import app.game.Game;
import app.puzzle.Cell;
import app.puzzle.Puzzle;

public class PuzzleResultScreen extends BaseScreen{

	private Skin skin;
	
	public PuzzleResultScreen(final Game game,
			final Puzzle puzzle) {
		// Passes a 1190 by 1684 size to the base screen; the same numbers are the capture region
		// and the height limit in the share handler.
		super(game, 1190, 1684);
		
		final Table layout=new Table();
		layout.align(Align.bottom);
		
		stage.addActor(layout);
		layout.setFillParent(true);
		setBackgroundColor(Color.WHITE);
		// Must be set before buildLayout, since every label style used below is read from this
		// skin.
		skin=Assets.printSkin;
		buildLayout(puzzle, layout);
	}
	
	/**
	 * Returns the height the lines take when joined with newlines and wrapped at width in one
	 * print label. For example, ["Across","1. Cat"] is measured as "Across\n1. Cat", with no
	 * separator after the last line.
	 */
	private float measureTextHeight(String[] lines, float width){
		Label l=new Label("",skin.get("print", Label.LabelStyle.class));
		com.badlogic.gdx.utils.StringBuilder s=new com.badlogic.gdx.utils.StringBuilder();
		for(int i=0;i<lines.length;i++){
			s.append(lines[i]);
			if(i!=lines.length-1)
				s.append("\n");
		}
	    l.setWrap(true);
	    l.setWidth(width);
		l.setText(s.toString());
		return l.getPrefHeight();
	}
	
	
	private Label[] createClueLabels(Puzzle puzzle, float width, float gridHeight, final float cluePanelWidth, final int cols, final int splitBlankCols){
		Label[] clueLabels=new Label[cols];
		for(int i=0;i<cols;i++){
			// Placeholder text only; every label is replaced.
			clueLabels[i]=new Label("zz",skin.get("print", Label.LabelStyle.class));
			clueLabels[i].setWrap(true);
			// The width must be set so that getPrefHeight later reports the wrapped height at this
			// column width.
			clueLabels[i].setWidth(cluePanelWidth);
		}
		
		final String[] cluesAcross = puzzle.getAcrossClues();
		final Integer[] cluesNoAcross = puzzle.getAcrossNumbers();
		final String[] cluesDown = puzzle.getDownClues();
		final Integer[] cluesNoDown = puzzle.getDownNumbers();
		// One line per clue, plus the "Across" and "Down" headings.
		final int lineTotal = cluesAcross.length + cluesDown.length + 1 + 1;
		final String[] lines=new String[lineTotal];
		
		// first line: Across
		lines[0] = "Across";
		// across clue:  numbers
		int cnt = 1;
		for (int i = 0; i < cluesAcross.length; i++, cnt++) {
			lines[cnt] = cluesNoAcross[i] + ". " + cluesAcross[i];
		}
		// down label
		lines[cnt++] = "Down";
		// down clue: numbers
		for (int i = 0; i < cluesDown.length; i++, cnt++) {
			lines[cnt] = cluesNoDown[i] + ". " + cluesDown[i];
		}
		
		final float preferredHeight=measureTextHeight(lines, cluePanelWidth);
		final int fullClueColsLimit=cols-splitBlankCols;
		// Finds a full column height h such that fullClueColsLimit columns of h, plus
		// splitBlankCols columns of h minus the grid, hold the measured text. The grid height is
		// taken as splitBlankCols*cluePanelWidth, which buildLayout makes equal to gridHeight, so
		// this reduces to h = (preferredHeight + splitBlankCols*gridHeight)/cols. For example,
		// text 4000 with a 714 grid gives h = (4000+2142)/5 = 1228.4, and 2*1228.4 + 3*514.4 =
		// 4000.
		final float cluePanelHeight=(preferredHeight-fullClueColsLimit*splitBlankCols*cluePanelWidth)/cols+splitBlankCols*cluePanelWidth;
		int clueColNo=0;
		// lineNo carries over between columns, so a line rejected by one column is the first one
		// tried in the next.
		int lineNo=0;
		while(clueColNo<cols){
			// Columns from fullClueColsLimit on sit under the grid and are shortened by its height.
			final float columnHeight = clueColNo<fullClueColsLimit? cluePanelHeight:cluePanelHeight-gridHeight;
			final com.badlogic.gdx.utils.StringBuilder t=new com.badlogic.gdx.utils.StringBuilder();
			boolean finished=false;
			while(true){
				if(lineNo>=lineTotal){
					// remove last '\n'
					int hl = t.length();
					if(hl>0){
						t.delete(hl - 1, hl);
					}
					// A column that no line reaches is left empty.
					clueLabels[clueColNo].setText(t.toString());
					finished=true;
				}else{
					t.append(lines[lineNo]);
					clueLabels[clueColNo].setText(t.toString());
					final float pH = clueLabels[clueColNo].getPrefHeight();
					// The 0.01 tolerance keeps float rounding in the label measurement from
					// rejecting a line that fits exactly. The last column takes every line left,
					// as whole-line breaks can leave the columns before it short.
					if(pH-columnHeight>0.01f && clueColNo<cols-1){
						int hl = t.length();

						// gStart points at the newline appended after the previous line, so
						// deleting from there drops both that newline and the rejected line. It is
						// negative when the rejected line was the column's first, and the column
						// is then left empty.
						int gStart = hl - (lines[lineNo].length() + 1);
						// even '\n' not fit, remove complete
						if(gStart<0 || hl==0){
							clueLabels[clueColNo].setText("");
						}else{
							// remove "\lineNo.aaa" part
							t.delete(gStart, hl);
							clueLabels[clueColNo].setText(t.toString());
						}
						// stop filling this column
						finished=true;
					}else{
						t.append("\n");
						lineNo++;
					}
				}
				if(finished){
					break;
				}
			}
			clueColNo++;
		}
		return clueLabels;
	}
	
	private void buildLayout(final Puzzle puzzle, final Table layout){
		final Cell[][] rawGrid = puzzle.getGrid();
		int cluePanelColumnCount;
		// Cell size follows the longer board side so a non-square board still fits. Boards up to
		// 15 use 3 of the 5 page columns for the grid, and larger boards use 4.
		final int boardWidth = Math.max(puzzle.getColumnCount(), puzzle.getRowCount());
		if(boardWidth<=15){
			cluePanelColumnCount=3;
		}else{
			cluePanelColumnCount=4;
		}
		final int allClueColumnCount = 5;
		// Integer arithmetic, exact here: 1190*3/5 = 714 and 1190*4/5 = 952. The clue column width
		// computed below is therefore 238 in both cases.
		final float allCluesWidth=1190*cluePanelColumnCount/allClueColumnCount;
		final float cellSize = allCluesWidth / boardWidth;
		// Cells are 56/60 as wide as they are tall; a 15-wide board with a 714 block gives cells
		// 47.6 high and about 44.4 wide.
		final float cellContentSize=cellSize*56f/60f;
		
		// grid of cells
		Table gridTable = new Table();
		for (int r = 0; r < rawGrid.length; r++) {
			for (int c = 0; c < rawGrid[0].length; c++) {
				Cell cell=rawGrid[r][c];
				// A black image fills every cell. Non-null cells stack a white image over it with
				// 1 unit of padding, leaving a black border, while null cells get only an empty
				// padded cell and print as black squares.
				Image cellBackgroundImage=new Image(skin.getRegion("white"));
				cellBackgroundImage.setColor(Color.BLACK);
				cellBackgroundImage.setFillParent(true);
				Image cellForegroundImage=new Image(skin.getRegion("white"));
				
				Table cellTable=new Table();
				cellTable.addActor(cellBackgroundImage);
				if(cell!=null){
					// add number
					int n = rawGrid[r][c].getNumber();
					// A number of 0 prints an empty label.
					String sn = n != 0 ? "" + n : "";
					Label l=new Label(sn,skin.get("print", Label.LabelStyle.class));
					l.setAlignment(Align.topLeft);
					cellTable.stack(cellForegroundImage, l).expand().fill().top().pad(1f);
				}else{
					cellTable.add().expand().fill().pad(1f);
				}
				gridTable.add(cellTable).size(cellContentSize,cellSize);
			}
			gridTable.row();
		}

		final float allRemainingCluesWidth=1190-allCluesWidth;
		final float cluePanelWidth=allRemainingCluesWidth/(allClueColumnCount-cluePanelColumnCount);
		final Label[] clueLabels = createClueLabels(puzzle, 1330.36f, allCluesWidth, cluePanelWidth, allClueColumnCount, cluePanelColumnCount);
		
		final String title = puzzle.getTitle();
		Label labelPrinter=new Label("Printed by Crossword Daily: Word Puzzle. Get APP by scanning QR code.", skin.get("print", Label.LabelStyle.class));
		labelPrinter.setWrap(true);
		TextureRegion itemQrCodeImageTr = Assets.atlas.findRegion("qrcode-gp");
		
		Image imageQrCode=new Image(itemQrCodeImageTr);
		
		Table tableTitle=new Table();
		Label labelTitle=new Label(title, skin.get("title2", Label.LabelStyle.class));
		labelTitle.setWrap(true);
		labelTitle.setAlignment(Align.center);
		tableTitle.add(labelTitle).pad(40f).expandX().fillX();

		tableTitle.add(labelPrinter).width(256f).pad(5f);
		tableTitle.add(imageQrCode).size(256f).pad(5f);
		layout.add(tableTitle).colspan(2).expandX().fillX().row();
		
		Table tableClueSpanEntirePage=new Table();
		int cnt = 0;
		// The first (5 - cluePanelColumnCount) clue columns run the full page height beside the
		// grid; the rest sit under it in gridWithClues.
		for (; cnt < (allClueColumnCount-cluePanelColumnCount); cnt++) {
			tableClueSpanEntirePage.add(clueLabels[cnt]).width(cluePanelWidth);
		}
		layout.add(tableClueSpanEntirePage).width((allClueColumnCount-cluePanelColumnCount)*1190/allClueColumnCount);
		
		Table gridWithClues=new Table();
		// The grid block uses the same 56/60 ratio as its cells; the under-grid clue columns
		// follow in the next row.
		gridWithClues.add(gridTable).size(allCluesWidth*56f/60f, allCluesWidth).colspan(cluePanelColumnCount).row();
		for (; cnt < allClueColumnCount; cnt++) {
			gridWithClues.add(clueLabels[cnt]).width(cluePanelWidth);
		}
		layout.add(gridWithClues).width(allCluesWidth).row();
		
		// footer: share / back
		final Table footer = new Table();
		TextButton shareButton = new TextButton("Share", Assets.printSkin);
		TextButton backButton = new TextButton("Back", Assets.printSkin);
		footer.add(shareButton).size(160f, 60f).pad(60.0f);
		footer.add(backButton).size(160f, 60f).pad(60.0f);
		// The footer sits on the stage rather than in layout, on a 180-unit band at the top, so it
		// can be removed before capture without changing the page layout.
		footer.setBounds(0, stage.getHeight()-180.0f, stage.getWidth(), 180.0f);
		stage.addActor(footer);
		
		shareButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Removed so the buttons do not appear in the image; it is re-added after the PNG
				// is written.
				footer.remove();
				float layoutHeight=layout.getPrefHeight();
				Gdx.app.log("share", "actual height="+layoutHeight);
				
				// A page taller than 1684 is scaled vertically by 1684/prefHeight, so 2000 gives
				// 0.842. setTransform(true) is what makes a Table's scale apply when drawn, and
				// stage.act() updates the stage before drawing.
				if(layoutHeight>1684f){
					layout.setScale(1, 1684f/layoutHeight);
					layout.setTransform(true);
					stage.act();
				}
				
				// Captures the 1190 by 1684 region from the origin into a pixmap of the same size.
				// The pixmap is disposed once the PNG is written, and the scale is reset before
				// the footer returns.
				Pixmap p = ScreenshotUtil.captureStage(stage, 0f, 0f, 1190f,
						1684f, 1190, 1684);
				FileHandle h=Assets.getShareFile();
				PixmapIO.writePNG(h, p); 
				p.dispose();
				layout.setScale(1);
				
				stage.addActor(footer);
				Game.shareImage(h);
			}
		});
		
		backButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				returnToPreviousScreen();
			}
		});
	}

}
