/*
 * Steps through the items of a parameter-sweep set as one sweep argument, exposing the item at the
 * current index.
 */
package org.solneno.broker.types;

import org.solneno.broker.schemas.jobdesc.ParametersSweepParameterSet;

public class SetArgumentValue extends ParametersSweepArgumentValue
{
    private ParametersSweepParameterSet set;
    private int            currValue;

    public SetArgumentValue( ParametersSweepParameterSet set )
    {
        this.set = set;
        reset();
    }

    public int getIterations()
    {
        System.out.println("Set argument iterations: " + set.getItemCount());
        return set.getItemCount();
    }

    public String getCurrValue()
    {
        return set.getItem( currValue );
    }

    /**
     * Advances the index and wraps it back to 0 after the last item, so with 3 items repeated
     * calls give indices 1, 2, 0, 1.
     */
    public void next()
    {
        currValue++;
        if( currValue >= set.getItemCount() )
        {
            currValue = 0;
        }
    }

    public void reset()
    {
        currValue = 0;
    }
}
