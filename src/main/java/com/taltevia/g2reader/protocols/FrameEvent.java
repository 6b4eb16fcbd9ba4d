/*
 * Event frame whose constructors chain through Frame, so each gets the protocol version, then the
 * command, then an optional payload.
 */
package com.taltevia.g2reader.protocols;

import com.taltevia.g2reader.protocols.Data.FrameData;

public class FrameEvent extends Frame {
    public FrameEvent()
    {
        super();
    }

    public FrameEvent(FrameCommand command)
    {
        this();
        this.command = command;
    }

    public FrameEvent(FrameCommand command, FrameData data)
    {
        this(command);
        this.data = data;
    }

}
