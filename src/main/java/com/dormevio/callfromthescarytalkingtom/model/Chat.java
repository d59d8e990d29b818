package com.dormevio.callfromthescarytalkingtom.model;

/**
 * One chat message. Type 1 is a message the user sent, type 2 a line of the character.
 */
public class Chat {

    int type;
    String message;

    public Chat(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
