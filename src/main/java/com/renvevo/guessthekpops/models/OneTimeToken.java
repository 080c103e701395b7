/*
 * Holds a string value and a consumed flag that consume sets to true; no method here sets it back
 * to false.
 */
package com.renvevo.guessthekpops.models;

public class OneTimeToken {
    private String value;
    private boolean consumed;

    public String getValue(){
        return this.value;
    }

    public boolean isConsumed(){
        return this.consumed;
    }
    
    public void setValue(String value){
        this.value = value;
    }

    public void consume(){
        this.consumed = true;
    }
}
