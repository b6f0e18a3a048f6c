/*
 * Builds a fresh LevelValue per call from one of two hard-coded tables, chosen by
 * MainMenuScreen.lastMode, then adds a flat bonus. Levels without a case keep the base 90, so
 * level 0 or 52 returns 100 in mode 2 and 99 otherwise.
 */
package app.car;

/**
 * Per-level values for levels 1 to 51, with a separate table when MainMenuScreen.lastMode is 2.
 */
public class LevelSettings {

    /**
     * Returns a new object each call, so a caller can change it without affecting others.
     */
    public static LevelValue getLevelConfig(int level) {
        LevelValue val = new LevelValue();
        // Base for levels outside 1 to 51; the bonus below is still added, giving 100 or 99.
        val.value = 90;
        // lastMode is read at call time, so one level gives different values once the mode
        // changes; e.g. level 30 gives 38 + 10 = 48 in mode 2 but 29 + 9 = 38 otherwise.
        if (MainMenuScreen.lastMode == 2) {
            switch (level) {
                // Levels 1 to 10 here range from 18 to 26, so 28 to 36 after the bonus.
                case 1:
                    val.value = 20;
                    break;
                case 2:
                    val.value = 20;
                    break;
                case 3:
                    val.value = 18;
                    break;
                case 4:
                    val.value = 20;
                    break;
                case 5:
                    val.value = 20;
                    break;
                case 6:
                    val.value = 20;
                    break;
                case 7:
                    val.value = 18;
                    break;
                case 8:
                    val.value = 26;
                    break;
                case 9:
                    val.value = 20;
                    break;
                case 10:
                    val.value = 22;
                    break;
                // Levels 11 to 20 range from 16 (level 13, the lowest in this table) to 25.
                case 11:
                    val.value = 20;
                    break;
                case 12:
                    val.value = 25;
                    break;
                case 13:
                    val.value = 16;
                    break;
                case 14:
                    val.value = 20;
                    break;
                case 15:
                    val.value = 25;
                    break;
                case 16:
                    val.value = 20;
                    break;
                case 17:
                    val.value = 20;
                    break;
                case 18:
                    val.value = 20;
                    break;
                case 19:
                    val.value = 20;
                    break;
                case 20:
                    val.value = 18;
                    break;
                // Levels 21 to 30 range from 18 to 38, with the jumps at levels 28 and 30.
                case 21:
                    val.value = 22;
                    break;
                case 22:
                    val.value = 20;
                    break;
                case 23:
                    val.value = 20;
                    break;
                case 24:
                    val.value = 20;
                    break;
                case 25:
                    val.value = 18;
                    break;
                case 26:
                    val.value = 20;
                    break;
                case 27:
                    val.value = 25;
                    break;
                case 28:
                    val.value = 32;
                    break;
                case 29:
                    val.value = 22;
                    break;
                case 30:
                    val.value = 38;
                    break;
                // Levels 31 to 40 range from 22 to 35.
                case 31:
                    val.value = 25;
                    break;
                case 32:
                    val.value = 27;
                    break;
                case 33:
                    val.value = 23;
                    break;
                case 34:
                    val.value = 27;
                    break;
                case 35:
                    val.value = 30;
                    break;
                case 36:
                    val.value = 35;
                    break;
                case 37:
                    val.value = 25;
                    break;
                case 38:
                    val.value = 35;
                    break;
                case 39:
                    val.value = 22;
                    break;
                case 40:
                    val.value = 27;
                    break;
                // Levels 41 to 51 hold this table's highest entries, 45 at levels 43 and 46, so up
                // to 55 after the bonus.
                case 41:
                    val.value = 26;
                    break;
                case 42:
                    val.value = 30;
                    break;
                case 43:
                    val.value = 45;
                    break;
                case 44:
                    val.value = 33;
                    break;
                case 45:
                    val.value = 40;
                    break;
                case 46:
                    val.value = 45;
                    break;
                case 47:
                    val.value = 33;
                    break;
                case 48:
                    val.value = 28;
                    break;
                case 49:
                    val.value = 35;
                    break;
                case 50:
                    val.value = 35;
                    break;
                case 51:
                    val.value = 40;
                    break;
            }
            // Flat +10 added after the switch whichever case matched, so listed levels in mode 2
            // span 26 to 55.
            val.value += 10;
        } else {
            switch (level) {
                // Levels 1 to 10 range from 10 (level 1, the lowest in this table) to 17.
                case 1:
                    val.value = 10;
                    break;
                case 2:
                    val.value = 14;
                    break;
                case 3:
                    val.value = 12;
                    break;
                case 4:
                    val.value = 13;
                    break;
                case 5:
                    val.value = 13;
                    break;
                case 6:
                    val.value = 13;
                    break;
                case 7:
                    val.value = 12;
                    break;
                case 8:
                    val.value = 17;
                    break;
                case 9:
                    val.value = 14;
                    break;
                case 10:
                    val.value = 16;
                    break;
                // Levels 11 to 20 range from 12 to 23.
                case 11:
                    val.value = 16;
                    break;
                case 12:
                    val.value = 23;
                    break;
                case 13:
                    val.value = 12;
                    break;
                case 14:
                    val.value = 18;
                    break;
                case 15:
                    val.value = 23;
                    break;
                case 16:
                    val.value = 16;
                    break;
                case 17:
                    val.value = 20;
                    break;
                case 18:
                    val.value = 17;
                    break;
                case 19:
                    val.value = 16;
                    break;
                case 20:
                    val.value = 13;
                    break;
                // Levels 21 to 30 range from 11 to 29.
                case 21:
                    val.value = 18;
                    break;
                case 22:
                    val.value = 13;
                    break;
                case 23:
                    val.value = 11;
                    break;
                case 24:
                    val.value = 16;
                    break;
                case 25:
                    val.value = 15;
                    break;
                case 26:
                    val.value = 17;
                    break;
                case 27:
                    val.value = 19;
                    break;
                case 28:
                    val.value = 26;
                    break;
                case 29:
                    val.value = 16;
                    break;
                case 30:
                    val.value = 29;
                    break;
                // Levels 31 to 40 range from 12 to 30.
                case 31:
                    val.value = 12;
                    break;
                case 32:
                    val.value = 15;
                    break;
                case 33:
                    val.value = 16;
                    break;
                case 34:
                    val.value = 17;
                    break;
                case 35:
                    val.value = 17;
                    break;
                case 36:
                    val.value = 24;
                    break;
                case 37:
                    val.value = 19;
                    break;
                case 38:
                    val.value = 30;
                    break;
                case 39:
                    val.value = 14;
                    break;
                case 40:
                    val.value = 18;
                    break;
                // Levels 41 to 50 stay between 13 and 24; level 51 jumps to 44, the highest in
                // this table.
                case 41:
                    val.value = 19;
                    break;
                case 42:
                    val.value = 13;
                    break;
                case 43:
                    val.value = 24;
                    break;
                case 44:
                    val.value = 20;
                    break;
                case 45:
                    val.value = 17;
                    break;
                case 46:
                    val.value = 19;
                    break;
                case 47:
                    val.value = 19;
                    break;
                case 48:
                    val.value = 16;
                    break;
                case 49:
                    val.value = 22;
                    break;
                case 50:
                    val.value = 19;
                    break;
                case 51:
                    val.value = 44;
                    break;
            }
            // Flat +9, one less than in mode 2, giving 19 to 53 for listed levels; e.g. level 1
            // gives 10 + 9 = 19.
            val.value += 9;
        }
        return val;
    }


}
