/*
 * Abstract base of protocol messages read and written with Jackson. On reading, the Type property
 * picks FrameResponse, FrameRequest or FrameEvent; on writing, null fields are left out. Each
 * frame holds a command, an optional FrameData payload and a protocol version.
 */
package com.taltevia.g2reader.protocols;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.taltevia.g2reader.protocols.Data.FrameData;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property="Type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = FrameResponse.class, name = "Response"),
        @JsonSubTypes.Type(value = FrameRequest.class, name = "Request"),
        @JsonSubTypes.Type(value = FrameEvent.class, name = "Event")
})
@JsonInclude(JsonInclude.Include.NON_NULL)
abstract public class Frame extends BasicObject {

    public static final String VERSION_PROTOCOL = "1.0";

    public enum FrameCommand {
        GetInfo,
        GetClients,
        EventNFC,
        EventBarcode
    }

    public enum ResponseStatus {
        OK,
        Error
    }

    protected FrameCommand command;
    protected FrameData data;
    private String protocolVersion;

    public Frame() {
        // Stamps each new frame with the current version; when parsing, a protocolVersion in the
        // input then replaces it through the setter.
        protocolVersion = VERSION_PROTOCOL;
    }


    public FrameCommand getCommand() {
        return command;
    }

    public void setCommand(FrameCommand command) {
        this.command = command;
    }

    public FrameData getData() {
        return data;
    }

    public void setData(FrameData data) {
        this.data = data;
    }


    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }


    public static Frame Parser(String sData) {
        // The result is cast to Frame, so whatever BasicObject.Parser returns must be a Frame or
        // this throws ClassCastException.
        return (Frame) BasicObject.Parser(sData, Frame.class);
    }


}
