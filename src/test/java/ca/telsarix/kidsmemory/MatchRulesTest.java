/*
 * Seeds or reads the high score store through GameHarness and plays rounds against it. It checks
 * that a time is written only when it beats the stored one, and only under the key for its own
 * difficulty and theme: HighScore plus the difficulty, an underscore and the theme. The last test
 * checks that a second tap on a turned card, or a tap while two cards are up, changes nothing.
 */
package ca.telsarix.kidsmemory;

import static ca.telsarix.kidsmemory.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.telsarix.kidsmemory.actors.MatchCard;

import org.junit.Test;

import java.util.Iterator;
import java.util.List;

/** The rules a round rests on: which taps count, and when a time is the best. */
public class MatchRulesTest {
    private final GameHarness game = new GameHarness();

    @Test
    public void storedFasterTimeIsKeptAndGoodJobShows() throws InterruptedException {
        // The seed is 0.05 seconds, half of one mocked frame, so the round's time is expected to
        // be slower.
        game.highScores.putFloat("HighScoreEasy_farm", 0.05f);
        game.highScores.flush();
        game.startRound(FARM, EASY);
        game.playRound();
        game.frames(3f);
        assertEquals(0.05f, game.highScores.getFloat("HighScoreEasy_farm"), 0f);
        assertEquals("ui/good_job.png", game.imageAt(400, 800));
    }

    @Test
    public void slowerTimeIsReplacedUnderItsOwnThemeAndDifficulty() throws InterruptedException {
        // Both seeds are 999; only the medium ocean key must drop. Because the harness cleared the
        // store, no other key exists.
        game.highScores.putFloat("HighScoreMedium_ocean", 999f);
        game.highScores.putFloat("HighScoreEasy_ocean", 999f);
        game.highScores.flush();
        game.startRound(OCEAN, MEDIUM);
        game.playRound();
        assertTrue(game.highScores.getFloat("HighScoreMedium_ocean") < 999f);
        assertEquals(999f, game.highScores.getFloat("HighScoreEasy_ocean"), 0f);
        assertFalse(game.highScores.contains("HighScoreHard_ocean"));
        assertFalse(game.highScores.contains("HighScoreMedium_farm"));
    }

    @Test
    public void tapOnATurnedCardOrAThirdCardIsIgnored() throws InterruptedException {
        game.startRound(FARM, EASY);
        Iterator<List<MatchCard>> pairs = game.pairs().values().iterator();
        MatchCard first = pairs.next().get(0), second = pairs.next().get(0), third = pairs.next().get(0);

        game.tap(first);
        // The second tap on first must not turn it back; after a second it is still selected and
        // at scale X 0.
        game.tap(first);
        game.frames(1f);
        assertTrue(first.selected);
        assertEquals(0f, first.getScaleX(), 0f);
        game.tap(second);
        // second comes from another pair, so with first and second up, the tap on third is refused
        // and third never turns.
        game.tap(third);
        assertFalse(third.selected);
        game.frames(2f);
        assertEquals(1f, third.getScaleX(), 0f);
        assertEquals(1f, first.getScaleX(), 0f);
    }
}
