package ca.telsarix.kidsmemory;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import ca.telsarix.kidsmemory.actors.MatchCard;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the game as the desktop start joins it, without a display: libGDX's headless backend gives
 * files, preferences and silent audio, and mocks stand in for GL, the window and the input. The
 * test drives the frames and taps in the game's 800 by 1280 units.
 */
class GameHarness {
    /**
     * Each render advances the game by this many seconds, since the mocked getDeltaTime always
     * returns it.
     */
    static final float FRAME = 0.1f;
    /**
     * Tap points in game units, with y counted up from the bottom of the view.
     */
    static final float[] FARM = {149, 643}, GARDEN = {400, 643}, OCEAN = {651, 143};
    static final float[] EASY = {400, 865}, MEDIUM = {400, 715}, HARD = {400, 565};
    static final float[] REPLAY = {400, 465}, HOME = {400, 315}, HOME_ICON = {56, 1236};

    final List<Boolean> adCalls = new ArrayList<>();
    /**
     * Records each showAds argument in the order the game sends it.
     */
    final Application app = new Application(adCalls::add);
    final Preferences highScores;
    private Stage stage;

    GameHarness() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate stops the headless loop from rendering, so only the test's own render
        // calls advance the game.
        config.updatesPerSecond = -1;
        // The empty listener only brings up Gdx.app, files, preferences and audio; the game is
        // created and driven separately.
        new HeadlessApplication(new ApplicationAdapter() {}, config);

        GL20 gl = mock(GL20.class);
        // A mock returns 0 by default, which shader and texture setup treat as failure, so the ids
        // and statuses are set to 1.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        doAnswer(call -> call.getArgument(2, IntBuffer.class).put(0, 1))
                .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(call -> call.getArgument(2, IntBuffer.class).put(0, 1))
                .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;

        Graphics graphics = mock(Graphics.class);
        when(graphics.getDeltaTime()).thenReturn(FRAME);
        when(graphics.getWidth()).thenReturn(Application.V_WIDTH);
        when(graphics.getHeight()).thenReturn(Application.V_HEIGHT);
        // The back buffer matches the window, so one screen pixel is one game unit.
        when(graphics.getBackBufferWidth()).thenReturn(Application.V_WIDTH);
        when(graphics.getBackBufferHeight()).thenReturn(Application.V_HEIGHT);
        Gdx.graphics = graphics;

        Input input = mock(Input.class);
        // Keeps whichever stage the current screen makes the input processor, so taps reach that
        // screen.
        doAnswer(call -> stage = call.getArgument(0)).when(input).setInputProcessor(any());
        Gdx.input = input;

        highScores = Gdx.app.getPreferences("ca.telsarix.kidmem.highscores");
        // Scores left by an earlier run are cleared and written out before the game reads them in
        // create.
        highScores.clear();
        highScores.flush();
        app.create();
    }

    void frames(float seconds) {
        // Renders about seconds / FRAME frames; rounding in the float sum can add one, so 0.5
        // gives five or six.
        for (float t = 0; t < seconds; t += FRAME) app.render();
    }

    void tap(float x, float y) {
        // Screen rows count down from the top, so y 0 maps to row 1279.
        int screenY = Application.V_HEIGHT - 1 - (int) y;
        stage.touchDown((int) x, screenY, 0, Input.Buttons.LEFT);
        stage.touchUp((int) x, screenY, 0, Input.Buttons.LEFT);
    }

    void tap(float[] place) {
        tap(place[0], place[1]);
    }

    void tap(Actor card) {
        // Taps the middle of the actor's unscaled box, measured from its bottom-left corner.
        tap(card.getX() + card.getWidth() / 2, card.getY() + card.getHeight() / 2);
    }

    /** Renders until the sounds, which load on the asset manager's own thread, are in. */
    void load() throws InterruptedException {
        // 500 tries of 10 ms cap the wait near five seconds; it returns without failing if loading
        // never ends.
        for (int wait = 0; app.getScreen() == app.loadingScreen && wait < 500; wait++) {
            app.render();
            Thread.sleep(10);
        }
    }

    /** From the start: loads, picks the theme and the difficulty on the home menu, and deals. */
    void startRound(float[] theme, float[] difficulty) throws InterruptedException {
        load();
        frames(2f);
        tap(theme);
        frames(0.5f);
        tap(difficulty);
        frames(0.5f);
    }

    /** The card backs on the stage by pair, in the order they were dealt. */
    Map<String, List<MatchCard>> pairs() {
        Map<String, List<MatchCard>> pairs = new LinkedHashMap<>();
        for (Actor actor : stage.getActors()) {
            // Cards without listeners are left out; cards are grouped by actor name, so both cards
            // of a pair must share one.
            if (actor instanceof MatchCard && actor.getListeners().size > 0) {
                pairs.computeIfAbsent(actor.getName(), name -> new ArrayList<>()).add((MatchCard) actor);
            }
        }
        return pairs;
    }

    /** Turns every pair over, one after the other, as a player who knows the faces would. */
    void playRound() {
        for (List<MatchCard> pair : pairs().values()) {
            tap(pair.get(0));
            tap(pair.get(1));
            frames(0.5f);
        }
    }

    /** The file of the image that a tap at this place would land on. */
    String imageAt(float x, float y) {
        // Throws ClassCastException if the topmost touchable actor is not an Image or its texture
        // was not loaded from a file.
        Image image = (Image) stage.hit(x, y, true);
        TextureRegionDrawable drawable = (TextureRegionDrawable) image.getDrawable();
        return ((FileTextureData) drawable.getRegion().getTexture().getTextureData()).getFileHandle().path();
    }

    Stage stage() {
        return stage;
    }
}
