package app.game;

import com.badlogic.gdx.files.FileHandle;

/**
 * The host's other services: level analytics, the store's review page, the system share sheet and
 * the message to a friend.
 */
public interface Platform {
    /**
     * The level number passed as the game keeps it.
     */
    void trackLevel(int level);

    void openStoreReview();

    void shareImage(FileHandle image);

    void sendHelpRequest(String text);
}
