/*
 * Lets PuzzleMainActivity ask whichever puzzle fragment is shown to start printing.
 */
package com.brabevia.shendoudou.modules.puzzle.a;

public interface PrintablePuzzle {
    void gotoPrint();
}
