/*
 * Sets up the shared libGDX game: create() builds one AssetManager, one SpriteBatch and a camera
 * fixed to an 800 by 1280 virtual area, then builds three screens that each receive this object,
 * and starts on the loading screen. Ad requests go to the platform handler given to the
 * constructor; with the no-argument constructor there is none and both ad calls do nothing. Each
 * frame clears the colour buffer before the current screen draws.
 */
package ca.telsarix.kidsmemory;

import ca.telsarix.kidsmemory.screens.HomeScreen;
import ca.telsarix.kidsmemory.screens.LoadingScreen;
import ca.telsarix.kidsmemory.screens.MatchScreen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Application extends Game {
    public static final int V_WIDTH = 800;
    public static final int V_HEIGHT = 1280;
    public static final String TITLE = "Memory Mixup";

	public AssetManager assets;
    public SpriteBatch batch;
    public OrthographicCamera camera;

    public LoadingScreen loadingScreen;
    public HomeScreen homeScreen;
    public MatchScreen matchScreen;

    private AdHandler adHandler = null;

    public Application(){ };

    public Application(AdHandler handler) {
        adHandler = handler;
    }

    public void hideAds() {
        if(adHandler!=null) adHandler.showAds(false);
    }
    public void showAds() {
        if(adHandler!=null) adHandler.showAds(true);
    }

	@Override
	public void create () {
        assets = new AssetManager();
		batch = new SpriteBatch();

		// The camera must exist before the screens are built, since HomeScreen's constructor hands
		// app.camera to its viewport.
		camera = new OrthographicCamera();
		camera.setToOrtho(false, V_WIDTH, V_HEIGHT);
		batch.setProjectionMatrix(camera.combined);

        loadingScreen = new LoadingScreen(this);

		homeScreen = new HomeScreen(this);
		matchScreen = new MatchScreen(this);

        setScreen(loadingScreen);
	}

	@Override
	public void render () {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render();
	}
	
	@Override
	public void dispose () {
		// Game.dispose hides the screen still shown, so it frees what its show() made.
		super.dispose();
		batch.dispose();
		assets.dispose();
		loadingScreen.dispose();
		homeScreen.dispose();
        matchScreen.dispose();
	}
}
