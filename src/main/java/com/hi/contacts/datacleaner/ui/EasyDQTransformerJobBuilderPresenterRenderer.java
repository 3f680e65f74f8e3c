/*
 * Gives the settings panel for transformers marked with EasyDQDataCleanerComponent and declines
 * all others. DataCleaner fills the four injected fields, asks getPrecedence whether this renderer
 * applies, then calls render. render builds the usual transformer panel, and the one change is the
 * widget for properties of type ConnectionInformation, which also receives the window context and
 * user preferences.
 */
package com.hi.contacts.datacleaner.ui;

import com.hi.contacts.datacleaner.EasyDQDataCleanerComponent;
import com.hi.contacts.security.ConnectionInformation;

import javax.inject.Inject;

import org.eobjects.analyzer.beans.api.Renderer;
import org.eobjects.analyzer.beans.api.RendererBean;
import org.eobjects.analyzer.beans.api.RendererPrecedence;
import org.eobjects.analyzer.configuration.AnalyzerBeansConfiguration;
import org.eobjects.analyzer.descriptors.ConfiguredPropertyDescriptor;
import org.eobjects.analyzer.job.builder.AbstractBeanJobBuilder;
import org.eobjects.analyzer.job.builder.TransformerJobBuilder;
import org.eobjects.datacleaner.bootstrap.WindowContext;
import org.eobjects.datacleaner.guice.InjectorBuilder;
import org.eobjects.datacleaner.panels.ComponentJobBuilderRenderingFormat;
import org.eobjects.datacleaner.panels.TransformerJobBuilderPanel;
import org.eobjects.datacleaner.panels.TransformerJobBuilderPresenter;
import org.eobjects.datacleaner.user.UserPreferences;
import org.eobjects.datacleaner.widgets.properties.PropertyWidget;
import org.eobjects.datacleaner.widgets.properties.PropertyWidgetFactory;

/**
 * Renders the settings panel of the EasyDQ transformers in DataCleaner, which
 * has no registry for custom property widgets: the panel shows a
 * {@link ConnectionInformationPropertyWidget} for the connection property and
 * DataCleaner's usual widgets for the rest.
 */
@RendererBean(ComponentJobBuilderRenderingFormat.class)
public class EasyDQTransformerJobBuilderPresenterRenderer implements
		Renderer<TransformerJobBuilder<?>, TransformerJobBuilderPresenter> {

	/**
	 * Set by the injector before render runs; the window context goes both to the panel and to
	 * each connection widget.
	 */
	@Inject
	WindowContext windowContext;

	@Inject
	AnalyzerBeansConfiguration configuration;

	@Inject
	InjectorBuilder injectorBuilder;

	@Inject
	UserPreferences userPreferences;

	@Override
	public RendererPrecedence getPrecedence(TransformerJobBuilder<?> jobBuilder) {
		// The annotation is Inherited, so subclasses of a marked component match too; NOT_CAPABLE
		// leaves every other transformer to other renderers.
		if (jobBuilder.getDescriptor().getComponentClass().isAnnotationPresent(EasyDQDataCleanerComponent.class)) {
			return RendererPrecedence.HIGH;
		}
		return RendererPrecedence.NOT_CAPABLE;
	}

	@Override
	public TransformerJobBuilderPresenter render(TransformerJobBuilder<?> jobBuilder) {
		// A child injector bound to this job builder yields a widget factory for this transformer
		// alone, which the panel uses for every property not replaced below.
		final PropertyWidgetFactory propertyWidgetFactory = injectorBuilder.with(
				PropertyWidgetFactory.TYPELITERAL_BEAN_JOB_BUILDER, jobBuilder).getInstance(PropertyWidgetFactory.class);

		return new TransformerJobBuilderPanel(jobBuilder, windowContext, propertyWidgetFactory, configuration) {

			private static final long serialVersionUID = 1L;

			@Override
			protected PropertyWidget<?> createPropertyWidget(AbstractBeanJobBuilder<?, ?, ?> beanJobBuilder,
					ConfiguredPropertyDescriptor propertyDescriptor) {
				// Every other property falls through to the usual widget, so adding a connection
				// property to a marked transformer needs no other change here.
				if (propertyDescriptor.getBaseType() == ConnectionInformation.class) {
					return new ConnectionInformationPropertyWidget(beanJobBuilder, propertyDescriptor, windowContext,
							userPreferences);
				}
				return super.createPropertyWidget(beanJobBuilder, propertyDescriptor);
			}
		};
	}
}
