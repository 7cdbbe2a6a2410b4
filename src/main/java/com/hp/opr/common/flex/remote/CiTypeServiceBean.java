package com.hp.opr.common.flex.remote;

import com.hp.opr.cmdb.api.UcmdbConnection;
import com.hp.opr.common.flex.vo.CiTypeTO;
import com.hp.opr.common.flex.vo.CiTypeTOComparator;
import com.hp.opr.util.api.logger.Logger;
import com.hp.ucmdb.api.UcmdbService;
import com.hp.ucmdb.api.classmodel.ClassDefinition;
import com.hp.ucmdb.api.classmodel.ClassModelService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 *
 * It provides the CiT data for the editors to the Gui.
 *
 */
public class CiTypeServiceBean
{
    //-----------------------------------------------------------------------------------------------------------------
    // Statics.
    //-----------------------------------------------------------------------------------------------------------------
    /** Our logger. */
    private static final Logger s_log = Logger.get( CiTypeServiceBean.class );
    /** The name of the CiType root node. */
    private static final String CITYPE_ROOT = "configuration_item";
    /** Icon directory */
    private static final String ICON_DIR = "AppServer/webapps/site.war/images/gui/mam_images/gui/images/classes/icons/body/";
    //-----------------------------------------------------------------------------------------------------------------
    // Members.
    //-----------------------------------------------------------------------------------------------------------------
    /** The UcmdbConnection to use. */
    private UcmdbConnection m_ucmdbConnection = null;
    /** Service to access UCMDB. Initialized on first use. */
    private ClassModelService m_classModelService = null;
    /** Comparator to use for sorting. */
    private Comparator<CiTypeTO> m_ciTypeTOComparator = null;
    //-----------------------------------------------------------------------------------------------------------------
    // Spring interaction.
    //-----------------------------------------------------------------------------------------------------------------
    /**
     * Setter for the UcmdbConnection.
     *
     * @param connection
     *            the UcmdbConnection to use
     */
    public void setUcmdbConnection( UcmdbConnection connection )
    {
        m_ucmdbConnection = connection;
    }

    /**
     * Initializes this bean.
     *
     */
    public void init()
    {
        // The comparator is set before the connection check, so it exists even when init() throws.
        m_ciTypeTOComparator = new CiTypeTOComparator();

        // check if the UcmdbConnection was set
        if ( m_ucmdbConnection == null )
        {
            s_log.error( "UcmdbConnection must be set" );
            throw new IllegalStateException( "UcmdbConnection must be set" );
        }

        s_log.info( "UcmdbConnection initialized" );
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Business methods.
    //-----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the CiType tree for the given type, or for the root type if none is given.
     *
     * @param ciType the name of the CiType, may be null or empty
     * @return the CiTypeTO tree, or null if the type is unknown
     */
    public CiTypeTO getCiType( String ciType )
    {
        // Null and "" both fall back to the root type, so the whole tree is returned. Any other
        // string, including whitespace, is looked up as given.
        String typeName = (ciType != null && !ciType.equals("")) ? ciType : CITYPE_ROOT;

        s_log.debug( "remote call: getCiTypeTO for type " + typeName );

        ClassDefinition cd = getClassModelService().getClassDefinition( typeName );
        // The root has no parent, so null is passed. An unknown type yields a null definition, and
        // that becomes a null result.
        CiTypeTO to = ciTypeTOFromClassDefinition( cd, null );
        return to;
    }

    /**
     * Converts the given ClassDefinition to CiTypeTO. Also convers all children of that CiType.
     *
     * @param cd the ClassDefiniton which is to be converted to CiTypeTO
     * @param parentTo the parent of the CiTypeTO. Can be null for the root node.
     * @return the CiType for the given ClassDefinition.
     *         Null if no ClassDefinition is given.
     */
    private CiTypeTO ciTypeTOFromClassDefinition( ClassDefinition cd, CiTypeTO parentTo )
    {
        if ( cd == null )
            return null;

        CiTypeTO rc = new CiTypeTO();

        rc.setName       ( cd.getName() );
        rc.setDescription( cd.getDescription() );
        rc.setLabel      ( cd.getDisplayName() );
        // The BODY_ICON value is cast to String and used as both folder and file stem. For
        // example, "host" gives ICON_DIR + "host/host_16.gif".
        Object valueObj = cd.getAttribute( "BODY_ICON" ).getValue();
        String iconName = (String) valueObj;
        rc.setIconPath( ICON_DIR + iconName + "/" + iconName + "_16.gif" );

        rc.setParent( parentTo );
        rc.setChildren( new ArrayList< CiTypeTO >() );

        // This recurses over the whole subtree below cd. Each child gets rc as its parent, so the
        // tree can be walked both up and down.
        for ( ClassDefinition childCd : cd.getChildClasses() )
        {
            CiTypeTO childTo = ciTypeTOFromClassDefinition( childCd, rc );
            if ( childTo != null )
                rc.getChildren().add( childTo );
        }

        // Children are sorted by label only after all of them are added. The comparator is created
        // in init(), so init() must run before any lookup.
        Collections.sort( rc.getChildren(), m_ciTypeTOComparator );
        return rc;
    }

    /**
     * Returns the ClassModelService.
     * Initializes it if this has not yet been done.
     *
     * @return the UCMDB ClassModelService to use
     */
    private ClassModelService getClassModelService()
    {
        // if not already done, get the UCMDB class model service
        if ( m_classModelService == null )
        {
            try
            {
                // Both calls sit inside the try, so any failure surfaces as IllegalStateException
                // with the cause attached. The field stays null, so the next call tries again.
                UcmdbService service = m_ucmdbConnection.getService();
                m_classModelService = service.getClassModelService();
            }
            catch ( Exception e )
            {
                s_log.error( e, "Error in UcmdbConnection initialization" );
                throw new IllegalStateException( "Error in UcmdbConnection initialization", e );
            }
        }

        return m_classModelService;
    }
}
