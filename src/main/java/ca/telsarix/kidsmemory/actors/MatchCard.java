/*
 * An image card that animates its own scale to turn away, come back or disappear, each after a
 * delay in seconds, and carries a selected flag, a name and an index for the code that uses it.
 */
package ca.telsarix.kidsmemory.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MatchCard extends Image {
    public boolean selected = false;
    private String name;
    private int index;

    public MatchCard(Texture tex) {
        super(tex);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void hide(float delay) {
        // Width goes to 0 while height only drops to 0.9, over 0.2 seconds.
        addAction(sequence(delay(delay), scaleTo(0f, 0.9f, 0.2f))); // shrink to hide
    }

    public void show(float delay) {
        addAction(sequence(delay(delay), scaleTo(1f, 1f, 0.2f))); // grow
    }

    public void vanish(float delay) {
        addAction(sequence(delay(delay,scaleTo(0f, 0f, 0.3f))));
    }

    public void setIndex(int i) {
        index = i;
    }

    public int getIndex() {
        return index;
    }
}
