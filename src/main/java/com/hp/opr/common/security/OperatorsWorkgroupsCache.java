/*
 * Caches users, workgroups and the membership links between them, loaded from the authorization
 * and user services, and answers lookups by login, user id, group name and group id. init builds
 * every map once and registers with the refresh timer only if one was set beforehand, so
 * setRefreshTimer must be called before init for timed refreshes to happen. Rebuilds fill fresh
 * local maps and then swap them into the fields under the write lock, while each getter holds the
 * read lock only for its map lookup. Several lookups that miss trigger a rebuild, which
 * doRefreshIfAllowed throttles to one per twenty seconds.
 */
package com.hp.opr.common.security;

import com.hp.opr.util.api.logger.Logger;
import com.mercury.security.authorization.AuthorizationException;
import com.mercury.security.authorization.vo.SubjectGroup;
import com.mercury.security.authorization.vo.SubjectWrapper;
import com.mercury.topaz.security.authorization.api.TopazAuthorizationManagement;
import com.mercury.topaz.security.authorization.engine.spi.TopazAuthorizationContext;
import com.mercury.topaz.security.authorization.engine.support.TopazEngineException;
import com.mercury.topaz.tmc.TMCInconsistentApplicationStateException;
import com.mercury.topaz.tmc.bizobjects.user.UserTBO;
import com.mercury.topaz.tmc.bizprocess.user.UserFactory;
import com.mercury.topaz.tmc.bizprocess.user.UserTBP;
import com.mercury.topaz.tmc.bizprocess.users.UsersFactory;
import com.mercury.topaz.tmc.bizprocess.users.UsersTBP;
import com.mercury.topaz.tmc.response.TMCTimeZoneResponse;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Cache containing the relationship of operators to workgroups.
 * 
 */
public class OperatorsWorkgroupsCache implements RefreshTarget
{
    /**
     * NO_GROUP and NO_USER are the ids returned by lookups that find no match.
     */
    public static final int NO_GROUP = -1;
    public static final int NO_USER = -1;
    public static final int ADMIN_USER = 1;
    public static final int SYSTEM_USER = Integer.MIN_VALUE;
    public static final String SYSTEM_USER_NAME = "System";
    public static final String UNKNOWN_NAME = "<unknown>";
	
    /**
     * Throttle window in milliseconds: 20 * 1000 = 20000, so a rebuild happens only when more than
     * twenty seconds have passed since the last one finished.
     */
    private static final long MINIMUM_REFRESH_DELAY = 20 * 1000;
    		
    private static final Logger s_log = Logger.get(OperatorsWorkgroupsCache.class);

	/**
	 * Set from the value returned by rebuildCaches and compared against MINIMUM_REFRESH_DELAY in
	 * doRefreshIfAllowed.
	 */
	private long m_lastRefreshTimeStamp;
    
    private IRefreshTimerMBean m_refreshTimer = null;
    
    /**
     * User maps are keyed by lower-cased login or by id, group maps by exact name or subject
     * index, and member lists by group name or id. Rebuilds replace each map as a whole instead of
     * editing it, so a reader holding the lock sees a complete map.
     */
    protected Map<String, SubjectGroup> m_groupNameToGroupMap;
    protected Map<Long, SubjectGroup>   m_groupIdToGroupMap;
    protected Map<String, UserTBO>      m_loginNameToUserMap;
    protected Map<Integer, UserTBO>      m_userIdToUserMap;
    protected Map<String, List<String>> m_groupNameToUserLoginsMap;
    protected Map<Long, List<String>>   m_groupIdToUsersMap;
    protected Map<String, List<SubjectGroup>>  m_loginNameToGroupsMap;
    /**
     * Time zones by user id. getOperatorTimeZone falls back to the JVM default when an id has no
     * entry.
     */
    private   Map<Integer,TimeZone>    m_userIdToTimeZoneMap;

    // protect the access to our data stores
    private final ReentrantReadWriteLock m_rwLock = new ReentrantReadWriteLock();

    /**
     * construct our object with empty caches
     */
    public OperatorsWorkgroupsCache() {
    	// Starting with empty maps lets lookups made before init return the not-found defaults
    	// instead of failing on a null field.
    	m_refreshTimer = null;
    	m_groupNameToGroupMap = new HashMap<String, SubjectGroup>();
    	m_groupIdToGroupMap   = new HashMap<Long, SubjectGroup>();
    	m_loginNameToUserMap  = new HashMap<String, UserTBO>();
    	m_userIdToUserMap     = new HashMap<Integer, UserTBO>();
    	m_groupNameToUserLoginsMap = new HashMap<String, List<String>>();
    	m_groupIdToUsersMap        = new HashMap<Long, List<String>>();
    	m_loginNameToGroupsMap     = new HashMap<String, List<SubjectGroup>>();
    	m_userIdToTimeZoneMap      = new HashMap<Integer,TimeZone>();
    	
    	s_log.debug("Constructed operators and workgroups cache");
    }
    
    public void init(){
    	// The first build runs without the throttle check, and the timestamp it returns starts the
    	// twenty second window.
    	m_lastRefreshTimeStamp = rebuildCaches();
    	//Register for updates if we have a refresh timer
    	if( m_refreshTimer!=null ){
    		// Registering hands this object to the timer so that the timer can call refresh.
    		// Without a timer, the cache changes only when a lookup misses and a rebuild is
    		// allowed.
    		m_refreshTimer.register(this);
    	}
    	
	    	s_log.debug("Initalized operators and workgroups cache");
    }
    
	/**
	 * Groups must be rebuilt before users, because rebuildUserCaches reads m_groupNameToGroupMap
	 * to work out memberships. In the other order, memberships would be computed from the previous
	 * group set. The method is synchronized, so two rebuilds cannot overlap.
	 */
	private synchronized long rebuildCaches()
	{
		rebuildGroupCaches();
		rebuildUserCaches();
		return System.currentTimeMillis();
	}
    
    /**
     * Swaps in empty maps, so later lookups return the not-found defaults. The time zone map keeps
     * its entries.
     */
    public void destroy(){
	    	// clean up cache
    		m_groupNameToGroupMap = new HashMap<String, SubjectGroup>();
    		m_groupIdToGroupMap   = new HashMap<Long, SubjectGroup>();
    		m_loginNameToUserMap  = new HashMap<String, UserTBO>();
    		m_userIdToUserMap     = new HashMap<Integer, UserTBO>();
    		m_groupNameToUserLoginsMap = new HashMap<String, List<String>>();
    		m_groupIdToUsersMap        = new HashMap<Long, List<String>>();
    		m_loginNameToGroupsMap     = new HashMap<String, List<SubjectGroup>>();
    }

	public void setRefreshTimer(IRefreshTimerMBean timer ){
		m_refreshTimer = timer;
	}
    
    /**
	 * Rebuild the work group caches.
	 */
	protected void rebuildGroupCaches()
	{
		TopazAuthorizationContext tac = new TopazAuthorizationContext();
		TopazAuthorizationManagement tam = new TopazAuthorizationManagement( tac );
		
		Map<String, SubjectGroup> groupNameToGroupMap = new HashMap<String, SubjectGroup>();
		Map<Long, SubjectGroup>   groupIdToGroupMap = new HashMap<Long, SubjectGroup>();

		// If fetching the groups throws TopazEngineException, the error is logged and
		// updateGroupMaps is skipped, so the previous group maps stay in use.
		try
		{
			// get a list of the groups we want to find
			SubjectGroup[] groups = tam.getSubjectGroups();
			// If two groups share a name, the later one in the array replaces the earlier one in
			// the name map, while both stay in the id map.
			for( SubjectGroup group : groups )
			{
				groupNameToGroupMap.put( group.getName(), group );
				groupIdToGroupMap.put( group.getSubjectIndex(), group );				
			}
			
			// replace the old maps
			updateGroupMaps( groupNameToGroupMap, groupIdToGroupMap );
		}
		catch(TopazEngineException e){
			// full stack trace available for debugging
			s_log.fatal(e, "failed to rebuild group caches");
		}
		
		s_log.debug("Filled group cache");
	}

	private void updateGroupMaps(Map<String, SubjectGroup> groupNameToGroupMap, Map<Long, SubjectGroup> groupIdToGroupMap) {
		// The write lock waits for current readers and blocks new ones while both references
		// change, so no reader pairs a new name map with an old id map.
		m_rwLock.writeLock().lock();
		try {
			m_groupNameToGroupMap = groupNameToGroupMap;
			m_groupIdToGroupMap = groupIdToGroupMap;
		} finally {
			m_rwLock.writeLock().unlock();
	    }
    }

	/**
	 * Rebuild the user, work group members and time zone caches.
	 */
	protected void rebuildUserCaches()
	{
		TopazAuthorizationContext tac = new TopazAuthorizationContext();
		TopazAuthorizationManagement tam = new TopazAuthorizationManagement( tac );
		
		// Every new map is built before updateUserMaps is called. Any exception thrown earlier is
		// caught and logged below, and the previous user maps stay in use.
		try {
			// setup new maps
			Map<String, UserTBO> loginNameToUserMap = new HashMap<String, UserTBO>();
			Map<Integer, UserTBO> userIdToUserMap = new HashMap<Integer, UserTBO>();
			Map<String, List<String>> groupNameToUserLoginsMap = new HashMap<String, List<String>>();
			Map<Long, List<String>>   groupIdToUsersMap        = new HashMap<Long, List<String>>();
			Map<String, List<SubjectGroup>> loginNameToGroupsMap     = new HashMap<String, List<SubjectGroup>>();
			Map<Integer, TimeZone> userIdToTimeZoneMap = new HashMap<Integer,TimeZone>();
			
			// use the users factory to get all user data
			UsersTBP usersFactory = UsersFactory.create();
			UserTBO[] users = usersFactory.getUsersTBOByUserIds(null);

			for( UserTBO user : users )
			{
				// Logins are stored lower-cased, and lookups lower-case their argument too, so
				// matching ignores case. Two logins that differ only in case share one entry, and
				// the later user wins.
				loginNameToUserMap.put( user.getLogin().toLowerCase(), user );
				userIdToUserMap.put( user.getID(), user );
				
				// Each user costs one extra service call for the time zone. A response that is not
				// successful adds no entry, so getOperatorTimeZone later returns the JVM default
				// for that user.
				UserTBP userTBP = UserFactory.create( user.getID() );
			    	try {
					TMCTimeZoneResponse tzResponse = userTBP.getTimeZone();
			    		if (tzResponse.isSuccess()) {
			    			userIdToTimeZoneMap.put(user.getID(), tzResponse.getTimeZone() );
			    		}
				} catch (TMCInconsistentApplicationStateException e) {
					// if there's an error, use the default time zone but log it
					s_log.warn(e, "Problem getting time zone for user #",user.getID()," - using default");
					userIdToTimeZoneMap.put(user.getID(), TimeZone.getDefault() );
				} catch (RemoteException e) {
					// if there's an error, use the default time zone but log it
					s_log.warn(e, "Problem getting time zone for user #",user.getID()," - using default");
			    		userIdToTimeZoneMap.put(user.getID(), TimeZone.getDefault() );
				}
			}

			/*
			 * Flatten group hierarchy ahead of time
			 */
			Map<SubjectGroup, List<SubjectGroup>> groupHierarchyMap = new HashMap<SubjectGroup, List<SubjectGroup>>();

			// Each group maps to itself plus every group reached through getChildGroups, so a
			// member of a child group also counts as a member of every ancestor. Example: if A has
			// child B and B has child C, A maps to [A, B, C], B to [B, C] and C to [C].
			for (SubjectGroup subjectGroup : m_groupNameToGroupMap.values()) {
				List<SubjectGroup> listGroups = new ArrayList<SubjectGroup>();
				listGroups.add(subjectGroup);
				listGroups.addAll(flattenGroupHierarchy(tam, subjectGroup));
				groupHierarchyMap.put(subjectGroup, listGroups);
			}

			// build a list per group of user logins
			for( Map.Entry<SubjectGroup, List<SubjectGroup>> entry : groupHierarchyMap.entrySet() )
			{
				SubjectGroup subjectGroup = entry.getKey();

				// Collects the logins from the group and all its descendants. A user reached
				// through several of those groups appears once per occurrence, because a List is
				// used.
				List<String> groupMembers = new ArrayList<String>();

				for (SubjectGroup includedGroup : entry.getValue()) {

					SubjectWrapper[] membersOfSubjectGroup = includedGroup.getSubjects();

					for (SubjectWrapper subjectWrapper : membersOfSubjectGroup) {
						// The first entity id of each subject is taken as the user id and narrowed
						// to int for the UserFactory call.
						Long id = (Long) subjectWrapper.getEntityId().get(0);

						UserTBP user = UserFactory.create(id.intValue());

						// The login is added to groupMembers as returned, but it is lower-cased
						// when used as the loginNameToGroupsMap key, which matches the
						// lower-casing in getWorkgroupsForUser.
						String login = user.getUserLogin().toString();

						groupMembers.add(login);

						List<SubjectGroup> groupsForUser = loginNameToGroupsMap.get(login.toLowerCase());

						if (groupsForUser == null) {
							groupsForUser = new ArrayList<SubjectGroup>();
							loginNameToGroupsMap.put(login.toLowerCase(), groupsForUser);
						}
						// The user is credited with the entry's top-level group, not
						// includedGroup. Example: a member of C gets A from A's entry, B from B's
						// entry and C from C's entry. A user who belongs directly to A and also to
						// C gets A twice from A's entry.
						groupsForUser.add(subjectGroup);
					}
				}

				// The name key and the id key share the same list object. A group with no members
				// still gets an empty list.
				groupNameToUserLoginsMap.put( subjectGroup.getName(), groupMembers );
				groupIdToUsersMap.put( subjectGroup.getSubjectIndex(), groupMembers );
			}
			s_log.debug("Login Name to Group Map: " + loginNameToGroupsMap.toString());
			s_log.debug("Group Name to Login Map: " + groupNameToUserLoginsMap.toString());
			s_log.debug("Group Id to Users Map: " + groupIdToUsersMap.toString());
			
			updateUserMaps( loginNameToUserMap, userIdToUserMap, groupNameToUserLoginsMap, groupIdToUsersMap, loginNameToGroupsMap, userIdToTimeZoneMap );
			s_log.debug("Filled operator cache");
		}
		catch( RuntimeException e ) {
			// full stack trace available for debugging
			s_log.fatal(e, "failed to rebuild user caches");
		}
		catch (Exception e) {
			s_log.fatal(e, "failed to rebuild user caches");
		}
	}
	
	/**
	 * Recursively obtains the child groups of a group.
	 * @param tam
	 * @param group
	 * @return flattened list of the groups that are children of the provided group
	 */
	private List<SubjectGroup> flattenGroupHierarchy(TopazAuthorizationManagement tam, SubjectGroup group) {
		List<SubjectGroup> includedGroups = new ArrayList<SubjectGroup>();

		try {
			// Descendants are collected depth first: each child is followed by its own descendants
			// before the next sibling. If getChildGroups fails, the failure is logged and that
			// group contributes no children.
			SubjectGroup[] childGroups = tam.getChildGroups(group);

			for (SubjectGroup sg : childGroups) {
				includedGroups.add(sg);
				includedGroups.addAll(flattenGroupHierarchy(tam, sg));
			}

		} catch (AuthorizationException e) {
			s_log.fatal(e, "Failed to get child groups for group: " + group);
		}

		return includedGroups;
	}

	private void updateUserMaps(
			Map<String, UserTBO> loginNameToUserMap,
			Map<Integer, UserTBO> userIdToUserMap, 
			Map<String, List<String>> groupNameToUserLoginsMap, 
			Map<Long, List<String>> groupIdToUsersMap,
			Map<String, List<SubjectGroup>> loginNameToGroupsMap, 
			Map<Integer, TimeZone> userIdToTimeZoneMap) {
		// Swaps all six user maps in one critical section, so readers never see some new maps
		// mixed with old ones.
		m_rwLock.writeLock().lock();
		try {
			m_loginNameToUserMap = loginNameToUserMap;
			m_userIdToUserMap = userIdToUserMap;
			m_groupNameToUserLoginsMap = groupNameToUserLoginsMap;
			m_groupIdToUsersMap = groupIdToUsersMap;
			m_loginNameToGroupsMap = loginNameToGroupsMap;
			m_userIdToTimeZoneMap = userIdToTimeZoneMap;
		} finally {
			m_rwLock.writeLock().unlock();
	    }
		
    }

	/**
	 * The refresh method exposed by the refresh interface.
	 * 
	 * Rebuilds the caches unless they were refreshed recently.
	 */
	@Override
	public synchronized void refresh(){
		// Delegates to the throttled rebuild, so a timer call within twenty seconds of the last
		// rebuild does nothing.
		doRefreshIfAllowed();
	}
	
	private synchronized boolean doRefreshIfAllowed() {
		boolean refreshed = false;
		
		// Example: if the last rebuild finished at 100000 ms, a call at 115000 tests 120000 <
		// 115000, which is false, and skips. A call at 120001 rebuilds. The returned flag tells a
		// lookup whether retrying can find new data.
		if( ( m_lastRefreshTimeStamp + MINIMUM_REFRESH_DELAY ) < System.currentTimeMillis() )
		{
			m_lastRefreshTimeStamp = rebuildCaches();
			refreshed = true;
		}
		
		return refreshed;
	}
	
    public List<String> getAllLoginNames()
	{
		m_rwLock.readLock().lock();
		try {
	    	// Returns the lower-cased login keys, copied into a new list so the caller can use it
	    	// after the lock is released.
	    	return new ArrayList<String>( m_loginNameToUserMap.keySet() );
	    } finally {
			m_rwLock.readLock().unlock();
	    }
	}
      
    public List<String> getExistingWorkgroups()
    {
    		m_rwLock.readLock().lock();
    		try {
    			return new ArrayList<String>( m_groupNameToGroupMap.keySet() );
		    } finally {
				m_rwLock.readLock().unlock();
		    }
    }

	public List<SubjectGroup> getWorkgroups() {
		m_rwLock.readLock().lock();
		try {
			// Copies the group objects into a new list. Groups that lost a name clash are not
			// included.
			return new ArrayList<SubjectGroup>(m_groupNameToGroupMap.values());
		} finally {
			m_rwLock.readLock().unlock();
	    }
	}
    
    public List<String> getLoginsForOperatorsInWorkgroup( String group )
    {
    	List<String> members = null;
    	
    	m_rwLock.readLock().lock();
    	try {
    		// A found list is the cached list itself, not a copy. A miss gives a new empty list,
    		// and no refresh is attempted.
    		members = m_groupNameToUserLoginsMap.get( group );
	    } finally {
	    		m_rwLock.readLock().unlock();
	    }
    	
    	if( members == null )
    		members = new ArrayList<String>();
    	
    	return members;
    }
    
	public List<String> getLoginsForOperatorsInWorkgroup(long groupId) {
		List<String> members = null;
		
		m_rwLock.readLock().lock();
		try {
			members = m_groupIdToUsersMap.get( groupId );
		} finally {
			m_rwLock.readLock().unlock();
		}

		if (members == null) {
			members = new ArrayList<String>();
		}

		return members;
	}
    
    public int getOperatorIdFromLogin( String login )
    {
    	// A null login returns NO_USER at once. Otherwise the login is lower-cased and the lookup
    	// may trigger one throttled rebuild on a miss.
    	int id = NO_USER;
    	
    	//ask for a refresh if the user is not found
    	if( login != null )
    		id = getOperatorIdFromLogin( login.toLowerCase(), true );
    	
    	return id;
    	
    }
    
    public UserTBO getOperatorFromLogin( String login )
    {
    	//ask for a refresh if the user is not found
    	return getOperatorFromLogin( login, true );
    	
    }
    
    public int getOperatorIdFromLogin( String login, boolean tryRefresh )
    {
    	int id = NO_USER;
    	
    	// Returns the user's id, or NO_USER when the login is null or is still unknown after any
    	// refresh.
    	UserTBO user = getOperatorFromLogin( login, tryRefresh );
    	
    	if( user != null )
    		id = user.getID();
    	
    	return id;
    }
    
    public UserTBO getOperatorFromLogin( String login, boolean tryRefresh )
    {
    	UserTBO user = null;
    	
    	if( login != null )
    	{
    		m_rwLock.readLock().lock();
    		try {
    			user = m_loginNameToUserMap.get( login.toLowerCase() );
    		} finally {
    			m_rwLock.readLock().unlock();
    		}
    			
    		
    		// On a miss, one throttled rebuild is attempted and the lookup is retried with
    		// tryRefresh false, which limits recursion to one level. If the rebuild was throttled,
    		// null is returned without a retry.
    		if( user == null && tryRefresh )
    		{
    			// try to get new data but only if not recently refreshed
    			if( doRefreshIfAllowed() )
    				user = getOperatorFromLogin( login, false );
    		}
    	}
    	
    	return user;
    }
    
	public String getWorkgroupName(long groupId) {
		return getWorkgroupName(groupId, true);
	}
	
	private String getWorkgroupName(long groupId, boolean tryRefresh) {
		SubjectGroup group = null;
		m_rwLock.readLock().lock();
		try {
			group = m_groupIdToGroupMap.get(groupId);
		} finally {
			m_rwLock.readLock().unlock();
		}
		
		// UNKNOWN_NAME is returned when the id is missing, including after a throttled or failed
		// refresh.
		String result = UNKNOWN_NAME;
		if (group != null) {
			result = group.getName();
		} else if (tryRefresh) {
			if (doRefreshIfAllowed()) {
				result = getWorkgroupName(groupId, false);
			}
		}
		return result;
	}
	
	public long getWorkgroupIdFromGroupName(String groupName) {
		return getWorkgroupIdFromGroupName(groupName, true);
	}
	
	private long getWorkgroupIdFromGroupName( String groupName, boolean tryRefresh )
	{
		SubjectGroup group = null;
		
		m_rwLock.readLock().lock();
    	try {
    		// Group names are matched exactly, unlike logins, which are lower-cased.
    		group = m_groupNameToGroupMap.get( groupName );
	    } finally {
	    		m_rwLock.readLock().unlock();
	    }
    	
    	// Stays NO_GROUP when the name is missing and either no refresh was allowed or the retry
    	// also missed.
    	long id = NO_GROUP;
    	
    	if( group != null )
    		id = group.getSubjectIndex();
    	else if( tryRefresh )
    	{
    		// try to get new data but only if not recently refreshed
    		if( doRefreshIfAllowed() )
    			id = getWorkgroupIdFromGroupName( groupName, false );
    	}
    	
    	return id;
	}
  
	/**
	 * No refresh is attempted here. A null or unknown login gives an empty list. Names can repeat
	 * when the user reached a group through several paths.
	 */
	public List<String> getWorkgroupsForUser(String login) {
		List<String> workGroups = new ArrayList<String>();
		
		if (login != null) {
			List<SubjectGroup> userGroups = null;
			
			m_rwLock.readLock().lock();
			try {
				userGroups = m_loginNameToGroupsMap.get(login.toLowerCase());
			} finally {
				m_rwLock.readLock().unlock();
			}
			if (userGroups != null) {
				for (SubjectGroup subjectGroup : userGroups) {
					workGroups.add(subjectGroup.getName());
				}
			}
		}
		
		return workGroups;
	}
	
	public List<Long> getWorkgroupIdsForUser(String login) {
		List<Long> workGroupIds = new ArrayList<Long>();
		
		if (login != null) {
			List<SubjectGroup> userGroups = null;
			
			m_rwLock.readLock().lock();
			try {
				userGroups = m_loginNameToGroupsMap.get(login.toLowerCase());
			} finally {
				m_rwLock.readLock().unlock();
			}
			if (userGroups != null) {
				for (SubjectGroup subjectGroup : userGroups) {
					workGroupIds.add(subjectGroup.getSubjectIndex());
				}
			}
		}
		
		return workGroupIds;
	}
	
	/**
	 * The first group is whichever was added first during the rebuild. That order follows HashMap
	 * iteration over groups, so it can change between rebuilds. The name is then mapped back to an
	 * id, which may trigger a throttled refresh if the name is missing.
	 */
	public long getFirstWorkgroupIdForUser( String login) {
		long groupId = NO_GROUP;

		List<String> groupNames = getWorkgroupsForUser( login);
		if (!groupNames.isEmpty()) {
			String groupName = groupNames.get(0);
			groupId = getWorkgroupIdFromGroupName( groupName);
		}

		return groupId;
	}
	
    /**
     * Returns the display name from getName, or UNKNOWN_NAME for a null or unknown login.
     */
    public String getOperatorUserName( String login )
    {
    	String userName = UNKNOWN_NAME;
    	
    	m_rwLock.readLock().lock();
    	try {
    		// no refresh attempt here
	    	if( login != null && m_loginNameToUserMap.containsKey( login.toLowerCase() ) )
	    		userName = m_loginNameToUserMap.get( login.toLowerCase() ).getName();
	    } finally {
	    		m_rwLock.readLock().unlock();
	    }
    	
    	return userName;
    }
    
    /**
     * A lookup by numeric id never triggers a refresh, and an unknown id gives UNKNOWN_NAME.
     */
    public String getOperatorUserName( int id )
    {
    	UserTBO userTBO = null;
    	
    	m_rwLock.readLock().lock();
    	try {
    		userTBO = m_userIdToUserMap.get( id );
	    } finally {
	    		m_rwLock.readLock().unlock();
	    }
    	
    	String userName = UNKNOWN_NAME;
    	
    	if( userTBO != null )
    		userName = userTBO.getName();
    	
    	return userName;
    }

    /**
     * Returns getLogin from the cached user object without lower-casing it, unlike the keys
     * returned by getAllLoginNames.
     */
    public String getOperatorLoginName( int id )
    {
    	UserTBO userTBO = null;
    	
    	m_rwLock.readLock().lock();
    	try {
    		userTBO = m_userIdToUserMap.get( id );
	    } finally {
	    		m_rwLock.readLock().unlock();
	    }
    	
    	String loginName = UNKNOWN_NAME;
    	
    	if( userTBO != null )
    		loginName = userTBO.getLogin();
    	
    	return loginName;
    }
    
    /**
     * A missing entry, whether from a failed time zone response, a null zone or an unknown id,
     * falls back to the JVM default, so the result is never null.
     */
    public TimeZone getOperatorTimeZone( int id )
    {
    	TimeZone timeZone = null;
    	
    	m_rwLock.readLock().lock();
    	try {
    		timeZone = m_userIdToTimeZoneMap.get( id );
	    } finally {
	    		m_rwLock.readLock().unlock();
	    }
    	if (timeZone == null) {
    		timeZone = TimeZone.getDefault();
    	}
    	return timeZone;
    }

}
