/*
 * Shows the home-menu background with a progress bar while the shared asset manager loads the
 * game's sounds and music, then switches to the home screen. show() resets the progress and queues
 * the loads. Each render() calls update(), which eases the displayed progress toward the manager's
 * real progress and advances loading one step, then draws the stage with a grey track and a green
 * fill over it.
 */
package ca.telsarix.kidsmemory.screens;

import ca.telsarix.kidsmemory.Application;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class LoadingScreen implements Screen {
	private final Application app;
    private ShapeRenderer shapeRenderer;
    private Stage stage;
    private Image homeBG;

    private float progress;

    public LoadingScreen(final Application app) {
        this.app = app;

        shapeRenderer = new ShapeRenderer();
        // The stage and the shape renderer both use app.camera, so the bar and the background
        // share the same coordinate space.
        stage = new Stage(new FitViewport(Application.V_WIDTH, Application.V_HEIGHT, app.camera));
        homeBG = new Image(new Texture("ui/bg_home_menu.png"));

        app.hideAds();
    }

    @Override
    public void show() {
        // Add background image
        stage.addActor(homeBG);

        // Tell shape renderer to draw only within our camera bounds
        shapeRenderer.setProjectionMatrix(app.camera.combined);

        // When Loading Screen is shown, always reset to zero
        progress = 0f;

        // Start loading assets
        queueAssets();
    }

    private void update(float delta) {
        // Each frame the bar covers 20% of the remaining gap, so it lags behind the real progress:
        // with a real progress of 0.5 it reads 0.1, then 0.18, then 0.244.
        progress = MathUtils.lerp(progress, app.assets.getProgress(), .2f);

        // Returns true when the loading is complete and switch to Home Screen
        if (app.assets.update()) {
            // The switch happens as soon as loading ends, so the eased bar may not have reached
            // the end of the track.
            app.setScreen(app.homeScreen);
        }
    }

    @Override
    public void render(float delta) {
        update(delta);

        // The stage is drawn first so that the bar lies over the background.
        stage.draw();

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.GRAY);
        // The track leaves a 32-unit margin on each side and is 16 units high, centred vertically.
        shapeRenderer.rect(32, app.camera.viewportHeight / 2 - 8, app.camera.viewportWidth - 64, 16);
        shapeRenderer.setColor(Color.GREEN);
        // The fill is the track width scaled by progress (0 to 1), so a progress of 0.5 covers
        // half the track.
        shapeRenderer.rect(32, app.camera.viewportHeight / 2 - 8, progress * (app.camera.viewportWidth - 64), 16);
        shapeRenderer.end();
    }

    @Override
    public void resize(int width, int height) {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void hide() {}

    @Override
    public void dispose() {
        stage.dispose();
        shapeRenderer.dispose();
        ((TextureRegionDrawable) homeBG.getDrawable()).getRegion().getTexture().dispose();
    }

    /**
     * These loads are only queued, and each update() call in update advances them.
     */
    private void queueAssets() {
    	// Queued tasks - loaded when app.assets.update is called
        app.assets.load("sounds/fireworks.ogg", Sound.class);
        app.assets.load("sounds/intro_music_2.ogg", Music.class);
        app.assets.load("sounds/flip.ogg", Sound.class);
        app.assets.load("sounds/splash.ogg", Sound.class);
        app.assets.load("sounds/wrong.ogg", Sound.class);
        app.assets.load("sounds/yay.ogg", Sound.class);
        app.assets.load("sounds/button_click.ogg", Sound.class);
    }

}
