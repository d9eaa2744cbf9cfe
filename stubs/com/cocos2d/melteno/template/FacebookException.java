// Stand-in for Facebook's SDK error.
package com.cocos2d.melteno.template;

public class FacebookException extends Exception {
    public FacebookException(String message) {
        super(message);
    }
}
