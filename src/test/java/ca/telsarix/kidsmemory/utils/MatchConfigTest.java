/*
 * Builds a MatchConfig for difficulties 0 to 2 and checks for four, six and ten pairs, with two
 * slots per pair. Each square card of side cardSize must lie inside the 800 by 1280 view, and no
 * two cards may overlap.
 */
package ca.telsarix.kidsmemory.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class MatchConfigTest {
    @Test
    public void eachDifficultyLaysTwoSlotsAPairInsideTheViewWithoutOverlap() {
        int[] pairs = {4, 6, 10};
        for (int difficulty = 0; difficulty < pairs.length; difficulty++) {
            MatchConfig config = new MatchConfig(difficulty);
            List<CardPosition> slots = config.getCardPositions();
            assertEquals(pairs[difficulty], config.numPairs);
            assertEquals(2 * config.numPairs, slots.size());
            for (CardPosition slot : slots) {
                assertTrue(slot.xPos >= 0 && slot.xPos + config.cardSize <= 800);
                assertTrue(slot.yPos >= 0 && slot.yPos + config.cardSize <= 1280);
                for (CardPosition other : slots) {
                    // Two squares overlap when both axis gaps are under cardSize; a gap equal to
                    // it means the edges touch, e.g. x 0 and 200 with side 200, which passes.
                    boolean overlap = Math.abs(slot.xPos - other.xPos) < config.cardSize
                            && Math.abs(slot.yPos - other.yPos) < config.cardSize;
                    // slot != other compares references, so only a slot's check against itself is
                    // skipped.
                    assertFalse(slot != other && overlap);
                }
            }
        }
    }
}
