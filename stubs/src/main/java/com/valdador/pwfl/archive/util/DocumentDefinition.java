// Stand-in for the platform's description of a document to add.
package com.valdador.pwfl.archive.util;

import java.io.InputStream;
import java.util.Map;

import lombok.Data;

@Data
public class DocumentDefinition {

    private Long documentClassId;
    private String fileName;
    private String userName;
    private Map<Long, Object> indexes;
    private InputStream inputStream;
    private String processId;
    private String activityId;
}
