package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The game's art, sounds, settings and progress, loaded once when the game is created. Every image
 * of ui/ is a region of the atlas and a drawable of the skin; ui/skin.json gives the colours and
 * styles. The screens' several skins are one skin.
 */
public class Assets {
    public static final String appName = "Crossword";

    /** The first world's first levels deal only their word's letters as open tiles. */
    private static final int SIMPLE_LEVELS = 10;

    public static Skin uiSkin;
    public static Skin skin;
    public static Skin defaultSkin;
    public static Skin pixelSkin;
    public static Skin printSkin;
    public static Skin paperSkin;
    public static Skin flatSkin;
    public static Skin iconSkin;

    public static TextureAtlas atlas;

    public static Progress progress;

    public static Stars stars;

    public static Sounds sounds;

    public static void load() {
        atlas = new TextureAtlas();
        Skin all = new Skin();
        // Regions and the font go into the skin before skin.json loads, so its styles can name
        // them.
        for (FileHandle image : Gdx.files.internal("ui").list(".png")) {
            Texture texture = new Texture(image);
            TextureRegion region = atlas.addRegion(image.nameWithoutExtension(), texture, 0, 0,
                    texture.getWidth(), texture.getHeight());
            all.add(image.nameWithoutExtension(), region, TextureRegion.class);
        }
        BitmapFont font = new BitmapFont(Gdx.files.internal("fonts/lsans-15.fnt"));
        // Doubles the bundled 15-pixel font.
        font.getData().setScale(2);
        all.add("default-font", font);
        all.load(Gdx.files.internal("ui/skin.json"));
        // All of these names point at one skin; a change through one shows through all.
        uiSkin = skin = defaultSkin = pixelSkin = printSkin = paperSkin = flatSkin = iconSkin = all;

        // Config comes before progress and stars, which read it later.
        Config.load(Gdx.app.getPreferences("crossword-config"));
        progress = new Progress(Gdx.app.getPreferences("crossword-progress"));
        stars = new Stars(progress);
        sounds = new Sounds(Gdx.audio.newSound(Gdx.files.internal("sounds/reward.wav")));
    }

    public static boolean isSimpleLevel(int level) {
        // True for levels 0 to 9.
        return level < SIMPLE_LEVELS;
    }

    /** The local file that a shared image is written to. */
    public static FileHandle getShareFile() {
        return Gdx.files.local("saves/share.png");
    }
}
