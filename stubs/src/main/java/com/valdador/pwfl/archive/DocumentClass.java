// Stand-in for the platform's document class entity; a class always belongs to a directory.
package com.valdador.pwfl.archive;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DocumentClass {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private String description;
    @ManyToOne(optional = false)
    private Directory directory;
    private boolean indexing;
    private boolean encoding;
    private String cipherAlgorithm;
    private Long keyLength;
    private boolean compressing;
    private String expiration;
    private String expirationType;
    private Long orderId;
    @OneToMany(mappedBy = "documentClass")
    private Set<DocumentClassIndex> indexes = new HashSet<>();
}
