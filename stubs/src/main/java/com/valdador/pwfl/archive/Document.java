// Stand-in for the platform's stored archive document: its file, its index values by index id,
// and the process it was attached to.
package com.valdador.pwfl.archive;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Document {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long documentClassId;
    private String fileName;
    private String userName;
    private String processId;
    private String activityId;
    @ElementCollection(fetch = FetchType.EAGER)
    private Map<Long, String> indexes = new HashMap<>();
    @Lob
    private byte[] content;
}
