package com.taltevia.g2reader.protocols;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.taltevia.g2reader.protocols.Data.BarcodeData;

import java.io.IOException;

/**
 * Base dels objectes del protocol: el JSON fa servir noms de propietat en UpperCamelCase.
 */
public class BasicObject {

    public static ObjectMapper getMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setPropertyNamingStrategy(PropertyNamingStrategies.UPPER_CAMEL_CASE);
        mapper.registerSubtypes(BarcodeData.class);
        // Read-only properties such as Barcode's Stability are written but cannot be read back.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }

    public static Object Parser(String sData, Class<?> type) {
        try {
            return getMapper().readValue(sData, type);
        } catch (IOException e) {
            return null;
        }
    }
}
