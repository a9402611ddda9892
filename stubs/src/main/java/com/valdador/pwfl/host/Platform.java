// Stand-in for the platform's container: the Spring context that loads the plug-in, with the
// archive in an H2 database through Hibernate and real transactions.
package com.valdador.pwfl.host;

import com.valdador.pwfl.util.SpringContext;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
@ComponentScan({"com.valdador.pwfl.archive", "com.valdador.cuf", "com.valdador.license.generator"})
public class Platform {

    /**
     * Boots the platform on the H2 database at the given JDBC URL, with the plug-in loaded.
     */
    public static AnnotationConfigApplicationContext start(String databaseUrl) {
        // The libraries' start-up logs would bury what the host prints.
        Logger.getLogger("").setLevel(Level.SEVERE);
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        SpringContext.setContext(context);
        context.registerBean(DataSource.class, () -> new DriverManagerDataSource(databaseUrl));
        context.register(Platform.class);
        context.refresh();
        return context;
    }

    @Bean
    public LocalSessionFactoryBean sessionFactory(DataSource dataSource) {
        LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
        factory.setDataSource(dataSource);
        factory.setPackagesToScan("com.valdador.pwfl.archive");
        Properties properties = new Properties();
        properties.setProperty("hibernate.hbm2ddl.auto", "update");
        factory.setHibernateProperties(properties);
        return factory;
    }

    @Bean
    public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
        return new HibernateTransactionManager(sessionFactory);
    }
}
