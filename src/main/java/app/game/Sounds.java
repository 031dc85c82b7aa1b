/*
 * Holds the one sound Assets loads and plays it each time playReward is called.
 */
package app.game;

import com.badlogic.gdx.audio.Sound;

/**
 * The game's sounds.
 */
public class Sounds {
    private final Sound reward;

    Sounds(Sound reward) {
        this.reward = reward;
    }

    public void playReward() {
        reward.play();
    }
}
