// Stand-in for the platform's application definition.
package com.valdador.pwfl.workflow.application;

import com.valdador.pwfl.component.DefinitionBuilder;

public class ApplicationDefinitionBuilder extends DefinitionBuilder<ApplicationDefinitionBuilder> {

    public Field<ApplicationDefinitionBuilder> parameter() {
        return field();
    }
}
