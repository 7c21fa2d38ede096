/*
 * Plain serializable holder of four independent boolean flags, each read and written through its
 * own is/set pair; all start false because Java zero-initialises boolean fields, and nothing here
 * links one flag to another.
 */
package com.evtetec.better.discover.friend.model;

import java.io.Serializable;

public class DiscoverFriendFlag implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -2610058190233232061L;

    private boolean hasTipsIntroduction;
    private boolean hasTipsLike;
    private boolean hasTipsMatch;
    private boolean hasTipsPass;

    public boolean isHasTipsIntroduction() {
        return hasTipsIntroduction;
    }

    public void setHasTipsIntroduction(boolean hasTipsIntroduction) {
        this.hasTipsIntroduction = hasTipsIntroduction;
    }

    public boolean isHasTipsLike() {
        return hasTipsLike;
    }

    public void setHasTipsLike(boolean hasTipsLike) {
        this.hasTipsLike = hasTipsLike;
    }

    public boolean isHasTipsMatch() {
        return hasTipsMatch;
    }

    public void setHasTipsMatch(boolean hasTipsMatch) {
        this.hasTipsMatch = hasTipsMatch;
    }

    public boolean isHasTipsPass() {
        return hasTipsPass;
    }

    public void setHasTipsPass(boolean hasTipsPass) {
        this.hasTipsPass = hasTipsPass;
    }
}
