package com.hp.opr.common.model.content;

import com.hp.opr.common.model.PersistentObject;

import java.util.UUID;

/**
 * Holds one stored content pack with its name and version. The content pack id points at the pack
 * that this one serves as the baseline for.
 */
public class BaselineContentPack extends PersistentObject
{
    private static final long serialVersionUID = -3858070405000655879L;

    /** The name of the content pack definition */
    private String m_name;

    /** The version of the OMi content pack */
    private String m_contentPackVersion;

    /** the content pack */
    private String m_contentPack;

    /** the id of the content pack that is the baseline content pack for user content packs */
    private UUID m_contentPackId;


    public BaselineContentPack()
    {
    }

    public BaselineContentPack(UUID id)
    {
        super(id);
    }

    public String getContentPack()
    {
        return m_contentPack;
    }

    public void setContentPack(String contentPack)
    {
        m_contentPack = contentPack;
    }

    public String getContentPackVersion()
    {
        return m_contentPackVersion;
    }

    public void setContentPackVersion(String contentPackVersion)
    {
        m_contentPackVersion = contentPackVersion;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        this.m_name = name;
    }

    public UUID getContentPackId()
    {
        return m_contentPackId;
    }

    public void setContentPackId(UUID contentPackId)
    {
        this.m_contentPackId = contentPackId;
    }

    @Override
    public PersistentObject cloneForSerialization()
    {
        // The clone keeps only the id and version. Name, version string, pack body and pack id
        // stay null, so callers must not read them from the clone.
        PersistentObject clone = new BaselineContentPack(getId());
        clone.setVersion(getVersion());
        return clone;
    }
}
