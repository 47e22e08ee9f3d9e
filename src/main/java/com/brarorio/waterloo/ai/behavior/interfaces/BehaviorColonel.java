/*
 * Enter, execute and exit hooks for behaviors attached to a colonel.
 */
package com.brarorio.waterloo.ai.behavior.interfaces;

import com.brarorio.waterloo.ai.entities.Colonel;

public interface BehaviorColonel {
    void enter(Colonel colonel);

    void execute(Colonel colonel);

    void exit(Colonel colonel);
}
