package net.dorrinix.dorrinix.db.entity;

/**
 * Local record with a database id.
 */
public class BaseEntity {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
