/*
 * Drives the whole game through GameHarness, one job per test: loading, the theme and difficulty
 * menus, dealing, turning and matching cards, the end of a round, replay, leaving a round, and the
 * ad calls. Each test starts at the loading screen with the high scores cleared. It then mixes
 * harness taps at fixed view points with frames of the mocked 0.1-second delta. It checks the
 * current screen, the image a point hits, card scales, running particle effects, stored times,
 * texture counts and the recorded ad calls.
 */
package ca.telsarix.kidsmemory;

import static ca.telsarix.kidsmemory.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ca.telsarix.kidsmemory.actors.MatchCard;
import ca.telsarix.kidsmemory.actors.ParticleEffectActor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** One test for each job in the jobs list, driven through the game as a player would. */
public class JobsTest {
    /**
     * JUnit makes a new instance for each test, so each test builds its own harness. That harness
     * clears the stored high scores and calls create before the test body runs.
     */
    private final GameHarness game = new GameHarness();

    /**
     * Counts only the game's own effect actors that are running; a matched pair is expected to
     * give two, and the end of a round at least one.
     */
    private int runningEffects() {
        int running = 0;
        for (Actor actor : game.stage().getActors()) {
            if (actor instanceof ParticleEffectActor && ((ParticleEffectActor) actor).isRunning()) running++;
        }
        return running;
    }

    @Test
    public void startLoadsTheSoundsThenOpensTheHomeMenu() throws InterruptedException {
        // Nothing has been rendered yet, so create alone must leave the loading screen up.
        assertSame(game.app.loadingScreen, game.app.getScreen());
        game.load();
        // load gives up after 500 renders spaced 10 ms apart; if loading has not finished by then,
        // this count or the screen check below fails.
        assertEquals(7, game.app.assets.getLoadedAssets());
        assertSame(game.app.homeScreen, game.app.getScreen());
    }

    @Test
    public void themeButtonOpensTheDifficultyMenuForThatTheme() throws InterruptedException {
        game.load();
        game.frames(2f);
        // imageAt hits the stage in view units, which match the taps because the mocked window and
        // back buffer are exactly 800 by 1280.
        assertEquals("ui/preview_garden.png", game.imageAt(GARDEN[0], GARDEN[1]));
        game.tap(GARDEN);
        game.frames(0.5f);
        assertEquals("ui/btnEasy.png", game.imageAt(EASY[0], EASY[1]));
        game.tap(EASY);
        game.frames(0.5f);
        // The garden button leads to the vegetables folder, so a theme's button and its folder
        // need not share a name.
        assertEquals("themes/vegetables/background.png", game.imageAt(400, 1100));
    }

    @Test
    public void difficultyDealsItsPairsFaceDown() throws InterruptedException {
        game.startRound(OCEAN, HARD);
        assertSame(game.app.matchScreen, game.app.getScreen());
        // pairs() keeps only cards that still have listeners and groups them by name, so hard on
        // the ocean theme must give ten names.
        assertEquals(10, game.pairs().size());
        for (List<MatchCard> pair : game.pairs().values()) {
            assertEquals(2, pair.size());
            // Before any tap, the first card of each pair must be at a scale X of 1.
            assertEquals(1f, pair.get(0).getScaleX(), 0f);
        }
    }

    @Test
    public void matchedPairVanishesWithBurstsAndOthersTurnBack() throws InterruptedException {
        game.startRound(FARM, EASY);
        Iterator<List<MatchCard>> pairs = game.pairs().values().iterator();
        List<MatchCard> pair = pairs.next();
        // first and other come from different pairs, so the first two taps are a mismatch: both
        // must turn, then turn back with their selection cleared.
        MatchCard first = pair.get(0), other = pairs.next().get(0);
        game.tap(first);
        game.tap(other);
        game.frames(0.4f);
        // Partway through the turn the first card is at scale X 0; it must be back at 1 once 1.5
        // more seconds have run.
        assertEquals(0f, first.getScaleX(), 0f);
        game.frames(1.5f);
        assertEquals(1f, first.getScaleX(), 0f);
        assertFalse(first.selected || other.selected);

        // first is tapped again, now with its own partner, to make a match.
        game.tap(first);
        game.tap(pair.get(1));
        game.frames(0.2f);
        // After 0.2 seconds exactly two effects run, one expected for each card of the pair.
        assertEquals(2, runningEffects());
        game.frames(1f);
        // Every card that shares the pair's name must then be at scale X 0, including any that no
        // longer have listeners.
        for (Actor actor : game.stage().getActors()) {
            if (actor instanceof MatchCard && actor.getName().equals(first.getName())) {
                assertEquals(0f, actor.getScaleX(), 0f);
            }
        }
    }

    @Test
    public void finishedRoundStoresTheBestTimeAndCelebrates() throws InterruptedException {
        game.startRound(FARM, EASY);
        game.playRound();
        // getFloat returns 0 for an absent key, and the harness cleared the store, so a value
        // above 0 means this round wrote it.
        float best = game.highScores.getFloat("HighScoreEasy_farm");
        assertTrue(best > 0f);
        // The bursts of the last pair are over in a second; a firework follows within three.
        game.frames(1f);
        // Polls one frame at a time for at most three seconds, and stops as soon as any effect
        // runs.
        for (float waited = 0; runningEffects() == 0 && waited < 3f; waited += FRAME) game.frames(FRAME);
        assertTrue(runningEffects() > 0);
        game.frames(2f);
        // With no earlier time stored, the first finish counts as the best one and shows the top
        // score image.
        assertEquals("ui/top_score.png", game.imageAt(400, 800));
        assertEquals("ui/btnReplay.png", game.imageAt(REPLAY[0], REPLAY[1]));
    }

    @Test
    public void replayDealsAgainAndHomeReturnsToTheMenu() throws InterruptedException {
        game.load();
        // Counts taken on the menu before any round; leaving for home must later give back exactly
        // these, so the textures and actors of a round do not pile up.
        int texturesOnTheMenu = Texture.getNumManagedTextures(), actorsOnTheMenu = game.stage().getActors().size;
        game.startRound(GARDEN, MEDIUM);
        int texturesInARound = Texture.getNumManagedTextures();
        game.playRound();
        game.frames(3f);
        game.tap(REPLAY);
        game.frames(0.5f);
        assertEquals("themes/vegetables/background.png", game.imageAt(400, 1150));
        assertEquals(6, game.pairs().size());
        // Dealing again must reuse the round's textures rather than add a second set.
        assertEquals(texturesInARound, Texture.getNumManagedTextures());

        game.playRound();
        game.frames(3f);
        game.tap(HOME);
        // No frames run after this tap, so the screen must switch inside the tap itself.
        assertSame(game.app.homeScreen, game.app.getScreen());
        assertEquals(texturesOnTheMenu, Texture.getNumManagedTextures());
        assertEquals(actorsOnTheMenu, game.stage().getActors().size);
        game.startRound(FARM, EASY);
        // After going home, a farm round must show the farm background, not the vegetables one
        // left from before.
        assertEquals("themes/farm/background.png", game.imageAt(400, 1100));
    }

    @Test
    public void homeIconLeavesARoundInTheMiddle() throws InterruptedException {
        game.startRound(FARM, EASY);
        // One card is turned and left up when the home icon is tapped.
        game.tap(game.pairs().values().iterator().next().get(0));
        game.frames(0.5f);
        game.tap(HOME_ICON);
        assertSame(game.app.homeScreen, game.app.getScreen());
    }

    @Test
    public void adsAreHiddenOnTheMenusAndShownInARound() throws InterruptedException {
        game.startRound(FARM, EASY);
        game.tap(HOME_ICON);
        // adCalls holds every showAds argument in order since the app was built: two hides, then
        // one show for the round, then a hide after the home icon.
        assertEquals(Arrays.asList(false, false, true, false), game.adCalls);
    }
}
