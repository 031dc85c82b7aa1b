package app.files;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * The bundled list puzzles, in the order the puzzle list shows them, as their local copies.
 */
public final class Puzzles {
    /** The folder of the list puzzles among the bundled files. */
    public static final String LIST = "list";

    private Puzzles() {
    }

    private static FileHandle[] handles() {
        FileHandle[] files = Gdx.files.internal(LIST).list();
        for (int i = 0; i < files.length; i++) {
            files[i] = PuzzleFiles.resolve(files[i].path());
        }
        return files;
    }

    /** The place of a puzzle in the list, or -1. */
    public static int indexOf(FileHandle handle) {
        FileHandle[] files = handles();
        for (int i = 0; i < files.length; i++) {
            // Compares local copies' paths, so handle must come from PuzzleFiles.resolve.
            if (files[i].path().equals(handle.path())) {
                return i;
            }
        }
        return -1;
    }

    /** The puzzle at index; past the last one the list starts again. */
    public static FileHandle getHandle(int index) {
        FileHandle[] files = handles();
        // floorMod wraps both ways: with 5 files, index 7 gives 2 and -1 gives 4. With no files it
        // throws ArithmeticException.
        return files[Math.floorMod(index, files.length)];
    }
}
