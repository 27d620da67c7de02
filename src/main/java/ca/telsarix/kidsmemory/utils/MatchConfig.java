/*
 * Builds a memory-match layout for a difficulty level: pair count, square card size, and one
 * screen position per card. The constructor fills all three from a fixed table, then shuffles the
 * position list once, so each new instance gives a fresh random order. Callers read the public
 * fields and take positions from getCardPositions().
 */
package ca.telsarix.kidsmemory.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchConfig {

    public int numPairs;
    public int cardSize;

    /**
     * Always holds exactly 2 * numPairs positions, one per card.
     */
    private List<CardPosition> cardPositions = new ArrayList<>();

    /**
     * Any value other than 1 or 2, including 0 or negatives, falls to the easiest layout.
     */
    public MatchConfig(int difficulty) {
        switch (difficulty) {
            // A 3-by-4 grid with a 250 step (200 card plus 50 gap). The right edge is 550 + 200 =
            // 750, mirroring the 50 left margin.
            case 1:
                numPairs = 6;
                cardSize = 200;
                cardPositions.add(new CardPosition(50, 165));
                cardPositions.add(new CardPosition(300, 165));
                cardPositions.add(new CardPosition(550, 165));
                cardPositions.add(new CardPosition(50, 415));
                cardPositions.add(new CardPosition(300, 415));
                cardPositions.add(new CardPosition(550, 415));
                cardPositions.add(new CardPosition(50, 665));
                cardPositions.add(new CardPosition(300, 665));
                cardPositions.add(new CardPosition(550, 665));
                cardPositions.add(new CardPosition(50, 915));
                cardPositions.add(new CardPosition(300, 915));
                cardPositions.add(new CardPosition(550, 915));
                break;
            // A 4-by-5 grid with a 192 step (160 card plus 32 gap). The last slot is at (608,
            // 944), so its far corner reaches (768, 1104).
            case 2:
                numPairs = 10;
                cardSize = 160;
                cardPositions.add(new CardPosition(32, 176));
                cardPositions.add(new CardPosition(32 + 192, 176));
                cardPositions.add(new CardPosition(32 + 192 * 2, 176));
                cardPositions.add(new CardPosition(32 + 192 * 3, 176));
                cardPositions.add(new CardPosition(32, 176 + 192));
                cardPositions.add(new CardPosition(32 + 192, 176 + 192));
                cardPositions.add(new CardPosition(32 + 192 * 2, 176 + 192));
                cardPositions.add(new CardPosition(32 + 192 * 3, 176 + 192));
                cardPositions.add(new CardPosition(32, 176 + 192 * 2));
                cardPositions.add(new CardPosition(32 + 192, 176 + 192 * 2));
                cardPositions.add(new CardPosition(32 + 192 * 2, 176 + 192 * 2));
                cardPositions.add(new CardPosition(32 + 192 * 3, 176 + 192 * 2));
                cardPositions.add(new CardPosition(32, 176 + 192 * 3));
                cardPositions.add(new CardPosition(32 + 192, 176 + 192 * 3));
                cardPositions.add(new CardPosition(32 + 192 * 2, 176 + 192 * 3));
                cardPositions.add(new CardPosition(32 + 192 * 3, 176 + 192 * 3));
                cardPositions.add(new CardPosition(32, 176 + 192 * 4));
                cardPositions.add(new CardPosition(32 + 192, 176 + 192 * 4));
                cardPositions.add(new CardPosition(32 + 192 * 2, 176 + 192 * 4));
                cardPositions.add(new CardPosition(32 + 192 * 3, 176 + 192 * 4));
                break;
            // Eight cards in rows of 3, 2 and 3. The middle row starts at 175 = 50 + 125, half a
            // step in, so it sits centred under the gaps of the outer rows.
            default:
                numPairs = 4;
                cardSize = 200;
                cardPositions.add(new CardPosition(50, 290));
                cardPositions.add(new CardPosition(300, 290));
                cardPositions.add(new CardPosition(550, 290));
                cardPositions.add(new CardPosition(175, 540));
                cardPositions.add(new CardPosition(425, 540));
                cardPositions.add(new CardPosition(50, 790));
                cardPositions.add(new CardPosition(300, 790));
                cardPositions.add(new CardPosition(550, 790));
                break;
        }
        // Randomises slot order, so a caller that gives positions to cards in list order gets a
        // different arrangement each game.
        Collections.shuffle(cardPositions);
    }

    /**
     * Returns the live shuffled list, so any edit by a caller changes this config's positions.
     */
    public List<CardPosition> getCardPositions() {
        return cardPositions;
    }
}
