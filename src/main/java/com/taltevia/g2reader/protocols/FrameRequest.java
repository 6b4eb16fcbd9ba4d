/*
 * Request frame; each constructor calls the shorter one first, so the version is set before the
 * command and payload.
 */
package com.taltevia.g2reader.protocols;

import com.taltevia.g2reader.protocols.Data.FrameData;

public class FrameRequest extends Frame {

    public FrameRequest()
    {
        super();
    }

    public FrameRequest(FrameCommand command)
    {
        this();
        this.command = command;
    }

    public FrameRequest(FrameCommand command, FrameData data)
    {
        this(command);
        this.data = data;
    }

}
