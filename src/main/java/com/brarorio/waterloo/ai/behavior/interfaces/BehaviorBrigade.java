/*
 * Enter, execute and exit hooks for brigade behaviors, each given the brigadier it acts on.
 */
package com.brarorio.waterloo.ai.behavior.interfaces;

import com.brarorio.waterloo.ai.entities.Brigadier;

public interface BehaviorBrigade {

    public void enter(Brigadier brigadier);

    public void execute(Brigadier brigadier);

    public void exit(Brigadier brigadier);
}
