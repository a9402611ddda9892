// Stand-in for the platform's host: finds the plug-in's components and runs them as the process
// engine, its tool agent and the forms would. Its main method is the runner that README.md starts.
package com.valdador.pwfl.host;

import com.plusmpm.util.form.datachooser.DataChooser;
import com.valdador.pwfl.archive.Directory;
import com.valdador.pwfl.archive.Document;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.component.DefinitionBuilder;
import com.valdador.pwfl.component.Parameters;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.search.Pagination;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.component.ComponentQueryData;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.joda.time.LocalDate;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class Host {

    private final ApplicationContext context;

    public Host(ApplicationContext context) {
        this.context = context;
    }

    public record Registered(Object bean, DefinitionBuilder<?> definition) {
    }

    /**
     * Every @Application and @DataChooser bean by the id its @Define method declares.
     */
    public Map<String, Registered> components() throws Exception {
        Map<String, Object> beans = new LinkedHashMap<>(context.getBeansWithAnnotation(Application.class));
        beans.putAll(context.getBeansWithAnnotation(com.valdador.pwfl.workflow.form.datachooser.annotation.DataChooser.class));
        Map<String, Registered> components = new TreeMap<>();
        for (Object bean : beans.values()) {
            Method define = Arrays.stream(bean.getClass().getMethods()).filter(m -> m.isAnnotationPresent(Define.class)).findFirst().orElseThrow();
            DefinitionBuilder<?> definition = (DefinitionBuilder<?>) define.getParameterTypes()[0].getDeclaredConstructor().newInstance();
            define.invoke(bean, definition);
            components.put(definition.getId(), new Registered(bean, definition));
        }
        return components;
    }

    /**
     * Values named by a parameter are converted by its type; "processId" and "activityId" set the
     * activity; any other key sets a process variable.
     */
    public void app(String id, Map<String, String> values, ActivityContextMap activity) throws Exception {
        Registered component = components().get(id);
        Map<String, Types> types = new HashMap<>();
        component.definition().getFields().forEach(field -> types.put(field.getId(), field.getType()));
        Map<String, Object> parameters = new HashMap<>();
        values.forEach((key, value) -> {
            if (types.containsKey(key)) {
                parameters.put(key, convert(types.get(key), value, activity));
            } else if (key.equals("processId")) {
                activity.setProcessId(value);
            } else if (key.equals("activityId")) {
                activity.setActivityId(value);
            } else {
                activity.getVariable(key).setValue(value);
            }
        });
        invoke(component.bean(), "execute", parameters, new Parameters(parameters), activity);
    }

    public DataChooserResult chooser(String id, int start, int limit) throws Exception {
        DataChooserResult result = new DataChooserResult();
        invoke(components().get(id).bean(), "data", Map.of(), result, new ComponentQueryData(new Pagination(start, limit)));
        return result;
    }

    /**
     * Calls the old tool agent class's static execute with one parameter per value.
     */
    public static AppParameter[] tool(String className, String... values) throws Exception {
        AppParameter[] parameters = new AppParameter[values.length];
        for (int i = 0; i < values.length; i++) {
            parameters[i] = new AppParameter();
            parameters[i].the_value = values[i];
        }
        Method execute = Arrays.stream(Class.forName(className).getMethods())
                .filter(m -> m.getName().equals("execute") && m.getParameterCount() == values.length).findFirst().orElseThrow();
        call(execute, null, (Object[]) parameters);
        return parameters;
    }

    public Long addDirectory(String name) {
        Directory directory = new Directory();
        directory.setDirectoryName(name);
        try (Session session = context.getBean(SessionFactory.class).openSession()) {
            Transaction transaction = session.beginTransaction();
            session.save(directory);
            transaction.commit();
        }
        return directory.getId();
    }

    /**
     * Each stored document as text: class, file name, user, process, activity, index values by
     * index name, and content.
     */
    public List<String> documents() {
        try (Session session = context.getBean(SessionFactory.class).openSession()) {
            return session.createQuery("from Document order by id", Document.class).list().stream().map(document -> {
                Map<String, String> indexes = new TreeMap<>();
                document.getIndexes().forEach((indexId, value) -> indexes.put(session.get(DocumentClassIndex.class, indexId).getName(), value));
                return String.join("\n", "class: " + session.get(DocumentClass.class, document.getDocumentClassId()).getName(),
                        "file: " + document.getFileName(), "user: " + document.getUserName(), "process: " + document.getProcessId(),
                        "activity: " + document.getActivityId(), "indexes: " + indexes,
                        "content:\n" + new String(document.getContent(), StandardCharsets.UTF_8));
            }).toList();
        }
    }

    private static Object convert(Types type, String value, ActivityContextMap activity) {
        return switch (type) {
            case INTEGER -> Long.valueOf(value);
            case DATE -> LocalDate.parse(value);
            case STRING_ARRAY -> value.split(",");
            case VARIABLE -> activity.getVariable(value);
            default -> value;
        };
    }

    /**
     * @Param arguments are matched by name, the others by type among the handed objects.
     */
    private static void invoke(Object bean, String name, Map<String, Object> parameters, Object... handed) throws Exception {
        Method method = Arrays.stream(bean.getClass().getMethods()).filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        call(method, bean, Arrays.stream(method.getParameters()).map(p -> p.isAnnotationPresent(Param.class) ? parameters.get(p.getName())
                : Arrays.stream(handed).filter(p.getType()::isInstance).findFirst().orElse(null)).toArray());
    }

    private static void call(Method method, Object target, Object... args) throws Exception {
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
    }

    public static void main(String[] args) throws Exception {
        try (AnnotationConfigApplicationContext context = Platform.start(System.getProperty("platform.db.url", "jdbc:h2:file:./target/platform"))) {
            Host host = new Host(context);
            switch (args.length == 0 ? "" : args[0]) {
                case "components" -> host.components().values().forEach(component -> {
                    DefinitionBuilder<?> definition = component.definition();
                    System.out.println(definition.getId() + " | " + definition.getName() + " | " + definition.getCategory().getName());
                    definition.getFields().forEach(field -> System.out.println("    " + field.getId() + " | " + field.getName()
                            + " | " + (field.isHidden() ? "hidden" : field.getType())));
                });
                case "directory" -> System.out.println(host.addDirectory(args[1]));
                case "app" -> {
                    Map<String, String> values = new LinkedHashMap<>();
                    for (String value : Arrays.copyOfRange(args, 2, args.length)) {
                        values.put(value.split("=", 2)[0], value.split("=", 2)[1]);
                    }
                    ActivityContextMap activity = new ActivityContextMap();
                    try {
                        host.app(args[1], values, activity);
                    } catch (Exception e) {
                        System.out.println("error: " + e);
                    }
                    activity.getVariables().forEach((name, variable) -> System.out.println(name + " = " + variable.getValue()));
                }
                case "chooser" -> {
                    DataChooserResult result = host.chooser(args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]));
                    System.out.println("total: " + result.getTotal());
                    result.getRows().forEach(System.out::println);
                }
                case "tool" -> Arrays.stream(tool(args[1], Arrays.copyOfRange(args, 2, args.length))).forEach(p -> System.out.println(p.the_value));
                case "datachooser" -> {
                    DataChooser chooser = (DataChooser) Class.forName(args[1]).getDeclaredConstructor().newInstance();
                    List<Map<String, String>> rows = chooser.getDataChooserResult(Integer.parseInt(args[2]), Integer.parseInt(args[3]), null,
                            args.length > 4 ? args[4] : null, Map.of(), Map.of());
                    System.out.println("size: " + chooser.getDataChooserResultSize(Map.of(), Map.of()));
                    rows.forEach(System.out::println);
                }
                case "documents" -> host.documents().forEach(document -> System.out.println(document + "\n"));
                default -> System.out.println("commands: components | directory NAME | app ID key=value... | chooser ID START LIMIT"
                        + " | tool CLASS VALUE... | datachooser CLASS START LIMIT [ORDER] | documents");
            }
        }
    }
}
