/*
 * Stand-in for the host's level analytics, store review page, system share sheet and message to a
 * friend: each prints what it was asked.
 */
package app.stubs;

import com.badlogic.gdx.files.FileHandle;

import app.game.Platform;

public class DesktopPlatform implements Platform {
    @Override
    public void trackLevel(int level) {
        System.out.println("analytics: level " + level);
    }

    @Override
    public void openStoreReview() {
        System.out.println("store: review page");
    }

    @Override
    public void shareImage(FileHandle image) {
        System.out.println("share: " + image.file().getAbsolutePath());
    }

    @Override
    public void sendHelpRequest(String text) {
        System.out.println("message to a friend: " + text);
    }
}
