/*
 * Workbench advisor that gives each new window a MainWindowAdvisor and opens it in the perspective
 * registered under PERSPECTIVE_ID.
 */
package com.zenvetec.e2500.ui;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public final class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	/**
	 * The workbench looks this id up among the registered perspectives, so it has to equal the id
	 * under which a perspective is declared.
	 */
	private static final String PERSPECTIVE_ID = "com.zenvetec.e2500.perspective";

	@Override
	public final WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new MainWindowAdvisor(configurer);
	}

	@Override
	public final String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}
}
