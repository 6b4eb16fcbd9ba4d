/*
 * Response frame that adds an OK or Error status and a list of errors to Frame's command and
 * payload. Constructors chain from fewest arguments up. The error list stays null until an error
 * is added or a list is set.
 */
package com.taltevia.g2reader.protocols;

import com.taltevia.g2reader.protocols.Data.FrameData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FrameResponse extends Frame {
    private ResponseStatus status;
    private List<Error> errors;

    public FrameResponse()
    {
        super();
    }

    public FrameResponse(ResponseStatus status)
    {
        this();
        this.status = status;
    }

    public FrameResponse(FrameCommand command, ResponseStatus status)
    {
        this(status);
        this.command = command;
    }

    public FrameResponse(FrameCommand command, ResponseStatus status, FrameData data)
    {
        this(command,status);
        this.data = data;
    }

    public FrameResponse(FrameCommand command, ResponseStatus status, List<Error> errors)
    {
        this(command, status);
        // The chained constructors never set errors, so a new LinkedList is always made here. The
        // given list's entries are copied into it, and a null list makes addAll throw
        // NullPointerException.
        if( this.errors == null ) { this.errors = new LinkedList<>(); }
        this.errors.addAll(errors);
    }

    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<Error> errors) {
        this.errors = errors;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public void addError(String errCode, String errDesc)
    {
        // Creates the list only on first use, so responses without errors keep it null.
        if( this.errors == null ) { this.errors = new LinkedList<>(); }
        this.errors.add(new Error(errCode, errDesc));
    }

    public void addError(Error err)
    {
        if( this.errors == null ) { this.errors = new LinkedList<>(); }
        this.errors.add(err);
    }



}
