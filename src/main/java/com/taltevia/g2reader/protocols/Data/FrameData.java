/*
 * Base type for every frame payload; Jackson writes a DataType property holding the subclass's
 * type name and leaves out null fields.
 */
package com.taltevia.g2reader.protocols.Data;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.taltevia.g2reader.protocols.BasicObject;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property="DataType")
public class FrameData extends BasicObject {
}
