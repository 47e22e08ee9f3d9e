/*
 * Enter, execute and exit hooks for general behaviors such as attack and hold.
 */
package com.brarorio.waterloo.ai.behavior.interfaces;

import com.brarorio.waterloo.ai.entities.General;

public interface BehaviorGeneral {

    void enter(General aiGeneral);

    void execute(General aiGeneral);

    void exit(General aiGeneral);
}
