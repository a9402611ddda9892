// Stand-in for the platform's static access to its Spring context, set before the context is
// refreshed so that beans can use it while they are constructed.
package com.valdador.pwfl.util;

import org.springframework.context.ApplicationContext;

public class SpringContext {

    private static ApplicationContext context;

    public static void setContext(ApplicationContext context) {
        SpringContext.context = context;
    }

    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }
}
