/*
 * Tests the script caches against a temporary store and against settings. The first test stores a
 * custom action script with a zipped resource and starts a cache wired to the store's session
 * builder and change listener. It then checks lookups, insert and delete notices, and a separate
 * forwarding cache. The second test checks that a settings-based cache follows a setting written
 * before its configuration is destroyed but not one written after.
 */
package com.hp.opr.common.model.scriptingserver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hp.opr.common.store.ScriptingServerResourceAccess;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.TestStore;
import com.mercury.infra.setting.SettingServiceAPI;
import com.mercury.infra.setting.SettingsFactory;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptCacheTest {

    /**
     * Writes the script in its own customer-1 session and commits before closing. It returns the
     * same object so the caller keeps its id.
     */
    private static <T extends ScriptDefinition> T store(TestStore store, Class<T> type, T script) {
        StoreSession session = store.m_builder.createCustomerSession(1);
        session.getScriptingServerResourceAccess(type).addOrUpdateScriptDefinition(script);
        session.commit();
        session.close();
        return script;
    }

    /**
     * Each call gets a random id, so two scripts with the same name are still distinct entries.
     */
    private static CustomActionScriptDefinition script(String name) {
        CustomActionScriptDefinition script = new CustomActionScriptDefinition(UUID.randomUUID());
        script.setName(name);
        script.setScript("return true");
        script.setEnabled(true);
        return script;
    }

    @Test
    void scriptStoredFoundByTheCacheAndTheCacheToldOfChanges(@TempDir Path dir) throws Exception {
        TestStore store = new TestStore(dir, "scripts");
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        // Try-with-resources closes the zip before toByteArray is read, so the archive's closing
        // bytes are present.
        try (ZipOutputStream zip = new ZipOutputStream(jar)) {
            zip.putNextEntry(new ZipEntry("lib/"));
            zip.putNextEntry(new ZipEntry("lib/helper.groovy"));
            zip.write("def help() {}".getBytes(StandardCharsets.UTF_8));
        }
        CustomActionScriptDefinition first = script("restart");
        first.addResource(new ResourceContainerConverter().createResourceContainer(jar.toByteArray(), "helper.jar"));
        store(store, CustomActionScriptDefinition.class, first);
        CustomActionScriptCache cache = new CustomActionScriptCache();
        cache.setStoreSessionBuilder(store.m_builder);
        cache.setHibernateChangeListener(store.m_changes);
        cache.init();
        BlockingQueue<Map<UUID, CustomActionScriptDefinition>> inserted = new LinkedBlockingQueue<>();
        BlockingQueue<Map<UUID, CustomActionScriptDefinition>> deleted = new LinkedBlockingQueue<>();
        // The listener is added after init, so it hears only later changes; update and step
        // notices are ignored here.
        cache.addListener(new ScriptChangeListener<CustomActionScriptDefinition>() {
            public void scriptsInserted(Map<UUID, CustomActionScriptDefinition> scripts) { inserted.add(scripts); }
            public void scriptsUpdated(Map<UUID, CustomActionScriptDefinition> scripts) { }
            public void scriptsDeleted(Map<UUID, CustomActionScriptDefinition> scripts) { deleted.add(scripts); }
            public void stepsUpdated(List<UUID> stepIds) { }
        });
        ForwardingScriptCache forwarding = new ForwardingScriptCache();
        forwarding.setStoreSessionBuilder(store.m_builder);
        forwarding.init();
        try {
            // The first script was stored before the cache started, so finding it shows that init
            // loaded the existing scripts.
            assertEquals("restart", cache.getScriptDefinition(first.getId()).getName());
            StoreSession session = store.m_builder.createCustomerSession(1);
            ScriptingServerResourceAccess<CustomActionScriptDefinition> access = session.getScriptingServerResourceAccess(CustomActionScriptDefinition.class);
            // The resource entry is looked up by script id and by its path inside the jar, and its
            // data must equal the bytes written into the zip.
            assertArrayEquals("def help() {}".getBytes(StandardCharsets.UTF_8),
                    ResourceEntry.toByteArray(access.getResourceEntry(first.getId(), "lib/helper.groovy").getData()));
            session.close();

            CustomActionScriptDefinition second = store(store, CustomActionScriptDefinition.class, script("notify"));
            // the announcement of the first script's insert may still arrive after the listener is added
            Map<UUID, CustomActionScriptDefinition> added;
            // Polls until a notice holding the second script arrives. A null after 10 seconds ends
            // the loop, and the get below then fails with a NullPointerException.
            do {
                added = inserted.poll(10, TimeUnit.SECONDS);
            } while (added != null && !added.containsKey(second.getId()));
            assertEquals("notify", added.get(second.getId()).getName());
            assertEquals("notify", cache.getScriptDefinition(second.getId()).getName());
            // Storing the first script again, now disabled, must be announced as a delete holding
            // only its id, and the cache must then return null for it.
            first.setEnabled(false);
            store(store, CustomActionScriptDefinition.class, first);
            assertEquals(List.of(first.getId()), List.copyOf(deleted.poll(10, TimeUnit.SECONDS).keySet()));
            assertNull(cache.getScriptDefinition(first.getId()));

            ForwardingScriptDefinition forward = new ForwardingScriptDefinition(UUID.randomUUID());
            forward.setName("forward");
            forward.setEnabled(true);
            store(store, ForwardingScriptDefinition.class, forward);
            assertEquals("forward", forwarding.getScriptDefinition(1, forward.getId()).getName());
        } finally {
            // The caches are stopped in the reverse order they were started, and the store last,
            // since both caches use its session builder.
            forwarding.destroy();
            cache.destroy();
            store.stop();
        }
    }

    @Test
    void settingsScriptFollowsItsSettingUntilTheConfigurationIsDestroyed() {
        UcConfigurationWrapper config = new UcConfigurationWrapper();
        config.init();
        SettingsMgrScriptCacheImpl<EpiScriptDefinition> cache = new SettingsMgrScriptCacheImpl<>(EpiScriptDefinition.class);
        cache.setConfiguration(config);
        cache.setScriptSourceInfo("opr.test.epi.script");
        cache.init();
        SettingServiceAPI settings = SettingsFactory.createBootSettingLoader();
        // This value is written after the cache's init, yet the next read returns it, so the cache
        // follows later changes to this setting.
        settings.setVariable("oprconfig", "opr.test.epi.script", "return event.title != null");
        assertEquals("return event.title != null", cache.getScriptDefinitions().iterator().next().getScript());
        // Once the configuration is destroyed, the cache keeps the last script, and the value
        // written next is not seen.
        config.destroy();
        settings.setVariable("oprconfig", "opr.test.epi.script", "return event.severity != null");
        assertEquals("return event.title != null", cache.getScriptDefinitions().iterator().next().getScript());
    }
}
