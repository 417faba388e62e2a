/*
 * Sets up Log4j2 in code at runtime. The constructor binds the core context factory, caches the
 * current LoggerContext, its Configuration and root logger, sets INFO levels and strips the root
 * logger's appenders. Callers then attach console or daily-rolling file appenders to named
 * loggers. Each add or remove step goes through the cached Configuration and ends with
 * updateLoggers, so loggers already handed out see the change. BcLogUtil holds one static instance
 * and drives it for every logger it creates.
 */
package ext.base.log;

import java.io.File;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.TimeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.api.LayoutComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.RootLoggerComponentBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;
import org.apache.logging.log4j.core.impl.Log4jContextFactory;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.apache.logging.log4j.status.StatusLogger;

/**
 * 用于方便日志操作的API
 *
 */

class BcLog4jHelper {

    // Log4j2 configuration to use as a base
    private Configuration configuration;
    /**
     * Obtained once in the constructor; every updateLoggers call below goes through this context.
     */
    private LoggerContext loggerContext;
    private Logger rootLogger;
    private LoggerConfig loggerConfigRoot;


    public BcLog4jHelper() {
        // The core factory is installed before getContext so that LogManager returns core classes,
        // which the casts to LoggerContext and core Logger rely on.
        LogManager.setFactory(new Log4jContextFactory());
        // silence log4j's internal status output
        StatusLogger.getLogger().setLevel(Level.OFF);
        // false asks for the context suited to this caller rather than the thread's current one.
        loggerContext = (LoggerContext) LogManager.getContext(false);
        configuration = loggerContext.getConfiguration();
        rootLogger = loggerContext.getRootLogger();
        loggerConfigRoot = configuration.getRootLogger();
        // Levels are set before the root appenders are removed, so loggers start at INFO with no
        // output until appenders are added.
        setAllLevels("", Level.INFO);
        removeAllAppender(rootLogger.getName());
    }

    private void init() {
        try {
            //注册log4j2引擎
            Class clazz = Class.forName("org.apache.logging.log4j.core.impl.Log4jContextFactory");//反射调用
            System.out.println("clazz=" + clazz);
            System.setProperty("log4j2.loggerContextFactory",
                    "org.apache.logging.log4j.core.impl.Log4jContextFactory");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 直接初始化 ConfigurationBuilder
        // 创建一个ConfigurationBuilder对象
        ConfigurationBuilder<BuiltConfiguration> configurationBuilder = ConfigurationBuilderFactory
                .newConfigurationBuilder();
        // 创建 STDOUT appender
        String STDOUT = "STDOUT";
        AppenderComponentBuilder appenderComponentBuilder = configurationBuilder.newAppender(STDOUT, "Console");
        // 创建布局 PatternLayout
        LayoutComponentBuilder layoutComponentBuilder = configurationBuilder.newLayout("PatternLayout");
        layoutComponentBuilder
                .addAttribute("pattern", "%d [%t] %-5level: %msg%n%throwable");
        // 把它附加到 appender
        appenderComponentBuilder.add(layoutComponentBuilder);
        // 把 appender 加到 configuration
        configurationBuilder.add(appenderComponentBuilder);
        // 创建 rootLOgger 对象
        RootLoggerComponentBuilder rootLoggerComponentBuilder = configurationBuilder.newRootLogger(Level.TRACE);
        // appender 引用 加到 rootLogger 中
        rootLoggerComponentBuilder.add(configurationBuilder.newAppenderRef(STDOUT));
        // 把 rootLogger 加入到 configurationBuilder
        configurationBuilder.add(rootLoggerComponentBuilder);
        BuiltConfiguration builtConfiguration = configurationBuilder.build();
        // 最后调用 Configurator.initialize(builtConfiguration); 使 Configurator 启动应用程序
        Configurator.initialize(builtConfiguration);
    }

    public Logger getRootLogger() {
        return rootLogger;
    }

    /**
     * The cast to the core Logger holds only because the constructor installed the core context
     * factory.
     */
    public Logger getLogger(String loggerName) {
        return (Logger) LogManager.getLogger(loggerName);
    }


    public void setAllLevels(String parentLoggerName, Level level) {
        System.out.println("setAllLevels:parentLoggerName=" + parentLoggerName + " level=" + level);
        // Applies the level to the named logger and to every logger below it in the name
        // hierarchy.
        Configurator.setAllLevels(parentLoggerName, level);
    }

    public void removeAppender(LoggerConfig loggerConfig, String appenderName) {
        System.out.println("removeAppender:appenderName=" + appenderName);
        loggerConfig.removeAppender(appenderName);
        // Without updateLoggers, Logger objects already obtained keep their old appender list and
        // go on writing to the removed appender.
        loggerContext.updateLoggers();
    }

    public void removeAllAppender(String loggerName) {
        Logger logger = (Logger) LogManager.getLogger(loggerName);
        // getLoggerConfig returns the closest matching config, which is a parent's when the name
        // has no config of its own; removals then act on that parent config.
        LoggerConfig loggerConfig = configuration.getLoggerConfig(logger.getName());
        for (String appenderName : logger.getAppenders().keySet()) {
            removeAppender(loggerConfig, appenderName);
        }
    }

    public void addConsoleAppender(Logger logger, String appenderName, String layout) {
        System.out.println("addConsoleAppender:appenderName=" + appenderName + " layout=" + layout);
        ConsoleAppender consoleAppender = ConsoleAppender.newBuilder()
                .setName(appenderName)
                .setLayout(PatternLayout.newBuilder().withPattern(layout).build())
                .build();
        // An appender has to be started before it accepts events.
        consoleAppender.start();

        // The appender is registered with the configuration so it can be found by name, then
        // attached to the logger so it receives that logger's events.
        configuration.addAppender(consoleAppender);
        logger.addAppender(consoleAppender);
        loggerContext.updateLoggers();

    }

    public void addFileAppender(Logger logger, String appenderName, String layout, File destFile) {
        System.out.println("addFileAppender:appenderName=" + appenderName + " layout=" + layout + " destFile=" + destFile.getPath());
        // Appends to destFile. Old content is kept, and the file is created when the appender
        // starts because createOnDemand is false. Rolled files take the live path plus the date,
        // so log/init.log rolls to log/init.log.<yyyyMMdd>.txt. Interval 1 with modulate true
        // rolls once per smallest unit in that date pattern, a day, aligned to the day boundary.
        // nomax puts no cap on how many rolled files are kept.
        RollingFileAppender rollingFileAppender = RollingFileAppender.newBuilder()
                .setName(appenderName)
                .withAppend(true)
                .withFileName(destFile.getPath())
                .setLayout(PatternLayout.newBuilder()
                        .withPattern(layout).build())
                .setConfiguration(loggerContext.getConfiguration())
                .setConfiguration(configuration)
                .withFilePattern(destFile.getPath() + ".%d{yyyyMMdd}.txt")
                .withCreateOnDemand(false)
                .withPolicy(TimeBasedTriggeringPolicy.createPolicy("1", "true"))
                .withStrategy(DefaultRolloverStrategy.createStrategy(null, null, "nomax", null, null, false, configuration))
                .build();
        // Starting opens the file and the rollover machinery before any event arrives.
        rollingFileAppender.start();

        configuration.addAppender(rollingFileAppender);
        logger.addAppender(rollingFileAppender);
        // Pushes the new appender to loggers already in use, as in removeAppender.
        loggerContext.updateLoggers();
    }

}
