package ca.telsarix.kidsmemory.actors;

import com.badlogic.gdx.Gdx;

/**
 * A particle effect on the stage, loaded by its file name from the effects folder, where its
 * images lie too.
 */
public class ParticleEffectActor extends com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor {
    public ParticleEffectActor(String effectFile) {
        // The second handle is the folder the effect's images are looked up in.
        super(Gdx.files.internal("effects/" + effectFile), Gdx.files.internal("effects"));
    }
}
