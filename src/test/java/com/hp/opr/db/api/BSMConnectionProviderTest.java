/*
 * Checks that a connection provider plugged into Hibernate by class name, and a private connection
 * taken from the same provider, reach one H2 database. It also checks that a database nobody
 * listens on surfaces as NoDBConnectionException wrapped in Hibernate's exception. sessionFactory
 * builds each factory from the provider's own type, host, port and name keys alongside the usual
 * Hibernate settings. Once the factory is closed the test expects private connections to be
 * refused, so what the provider hands out follows the factory's lifecycle.
 */
package com.hp.opr.db.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.ResultSet;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.Test;

class BSMConnectionProviderTest {

    /**
     * Username "sa" with an empty password is H2's default account; the four Constants keys are
     * passed through as given, including an empty port.
     */
    private static SessionFactory sessionFactory(String host, String port, String dbName) {
        return new Configuration()
                .setProperty("hibernate.connection.provider_class", BSMConnectionProvider.class.getName())
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                .setProperty("hibernate.connection.username", "sa")
                .setProperty("hibernate.connection.password", "")
                .setProperty(Constants.DB_TYPE_KEY, Constants.DBTYPE_H2)
                .setProperty(Constants.HOST_KEY, host)
                .setProperty(Constants.PORT_KEY, port)
                .setProperty(Constants.DB_NAME_KEY, dbName)
                .buildSessionFactory();
    }

    @Test
    void hibernateAndPrivateConnectionsReachTheSameDatabase() throws Exception {
        SessionFactory factory = sessionFactory("mem", "", "providertest");
        try {
            Session session = factory.openSession();
            session.createSQLQuery("create table T (X int)").executeUpdate();
            session.createSQLQuery("insert into T values (5)").executeUpdate();
            session.close();

            // The table was created and filled through the Hibernate session, so "select X from T"
            // only succeeds if this connection reaches that same database.
            Connection connection = BSMConnectionProvider.getPrivateConnection();
            ResultSet rs = connection.createStatement().executeQuery("select X from T");
            // The cursor starts before the first row, so next() is needed to move onto the single
            // inserted row before getInt.
            rs.next();
            assertEquals(5, rs.getInt(1));
            // The connection goes back through the provider, pairing with getPrivateConnection.
            BSMConnectionProvider.releaseConnection(connection);
        } finally {
            factory.close();
        }
        // This runs after factory.close() in the finally block, so it checks that closing the
        // factory leaves the provider with nothing to hand out.
        assertThrows(NoDBConnectionException.class, BSMConnectionProvider::getPrivateConnection);
    }

    @Test
    void anUnreachableDatabaseShowsAsNoDBConnection() throws Exception {
        int freePort;
        // Binding port 0 lets the operating system pick a free port; the socket is closed at the
        // end of the try, so nothing listens on freePort afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        SessionFactory factory = sessionFactory("localhost", String.valueOf(freePort), "nowhere");
        try {
            // The failure only shows once a session runs a query; Hibernate wraps the provider's
            // NoDBConnectionException, and the next line checks it is the direct cause.
            HibernateException e = assertThrows(HibernateException.class, () -> factory.openSession().createSQLQuery("select 1").list());
            assertInstanceOf(NoDBConnectionException.class, e.getCause());
        } finally {
            factory.close();
        }
    }
}
