/*
 * Plain mutable holder for one card slot's x and y coordinates.
 */
package ca.telsarix.kidsmemory.utils;

public class CardPosition {
    public int xPos;
    public int yPos;

    public CardPosition(int x, int y) {
        xPos = x;
        yPos = y;
    }
}
