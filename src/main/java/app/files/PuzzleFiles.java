package app.files;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Bundled puzzles are read-only; the play screens read and save the player's copy in local
 * storage, made from the bundled file the first time it is asked for.
 */
public final class PuzzleFiles {
    private static final String SAVES = "saves/";

    private PuzzleFiles() {
    }

    /** The local, writable copy of the bundled puzzle at path. */
    public static FileHandle resolve(String path) {
        FileHandle local = Gdx.files.local(SAVES + path);
        FileHandle bundled = Gdx.files.internal(path);
        // The player's saved copy is never overwritten. Where neither file exists, the local
        // handle is still returned.
        if (!local.exists() && bundled.exists()) {
            bundled.copyTo(local);
        }
        return local;
    }
}
