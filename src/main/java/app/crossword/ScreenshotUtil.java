package app.crossword;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.ByteBuffer;

public class ScreenshotUtil {
	/**
	 * Swaps rows top to bottom in place, since framebuffer reads come back bottom row first.
	 * Assumes 4 bytes per pixel, which holds for RGBA8888.
	 */
	private static void flipVertically(Pixmap pixmap) {
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

		// flip the pixmap upside down
		ByteBuffer pixels = pixmap.getPixels();
		int numBytesPerLine = pixmap.getWidth() * 4;
		int halfHeight=pixmap.getHeight()/2;
		byte[] bottomLine=new byte[numBytesPerLine];
		byte[] topLine=new byte[numBytesPerLine];
		// Only the first half of rows is visited; each step swaps a row with its mirror, and an
		// odd middle row stays put.
		for (int i = 0; i < halfHeight; i++) {
			pixels.position((pixmap.getHeight() - i - 1) * numBytesPerLine);
			pixels.get(bottomLine, 0, bottomLine.length);
			pixels.position(i * numBytesPerLine);
			pixels.get(topLine, 0, topLine.length);
			
			pixels.position((pixmap.getHeight() - i - 1) * numBytesPerLine);
			pixels.put(topLine, 0, topLine.length);
			pixels.position(i * numBytesPerLine);
			pixels.put(bottomLine, 0, bottomLine.length);
		}
	}
	
	/**
	 * Return a pixmap providing a screenshot for this stage.
	 * @param stage - the stage to capture to image.
	 * @param cropX - the x position to the left of the crop area
	 * @param cropY - the y position the bottom of the crop area
	 * @param cropWidth - the width of the crop area
	 * @param cropHeight - the height of the crop area
	 * @param targetWidth - the desired width of the image
	 * @param targetHeight - the desired height of the image
	 * @return the pixmap of the size targetWidth x targetHeight
	 */
	public static Pixmap captureStage(Stage stage, float cropX, float cropY, float cropWidth, float cropHeight, int targetWidth, int targetHeight){
		// Framebuffer is scaled so that the crop area maps to exactly targetWidth x targetHeight
		// pixels; with a 1190x1684 stage and equal crop and target, the buffer is 1190x1684.
		int fbWidth=(int)(stage.getWidth()*targetWidth/cropWidth);
		int fbHeight=(int)(stage.getHeight()*targetHeight/cropHeight);
		Gdx.app.log("shoot", "stage height="+stage.getHeight()+" targetHeight="+targetHeight+" sourceHeight="+cropHeight);
		Gdx.app.log("shoot", "fbWidth="+fbWidth+" fbHeight="+fbHeight);

		FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGBA8888, fbWidth, fbHeight, false);

		buffer.begin();
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
		// Crop origin is converted to framebuffer pixels with the same scale; the read must happen
		// before buffer.end() while the buffer is still bound.
		Pixmap pixmap = ScreenUtils.getFrameBufferPixmap((int)(cropX*(targetWidth/cropWidth)), (int)(cropY*(targetHeight/cropHeight)), targetWidth, targetHeight);
		flipVertically(pixmap);
		buffer.end();
		buffer.dispose();
		return pixmap;
	}
}
