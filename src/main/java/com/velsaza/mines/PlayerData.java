/*
 * Holds one player's UUID, fixed at construction, and an elimination flag that starts false and
 * can be changed later.
 */
package com.velsaza.mines;

import java.util.UUID;

public class PlayerData {
    private final UUID uuid;
    private boolean isEliminated;

    public PlayerData(UUID uuid) {
        this.uuid = uuid;
        this.isEliminated = false;
    }

    public UUID getUuid() { return uuid; }
    public boolean isEliminated() { return isEliminated; }
    public void setEliminated(boolean eliminated) { isEliminated = eliminated; }
}
