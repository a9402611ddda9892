// Stand-in for the platform's data chooser definition.
package com.valdador.pwfl.workflow.form.datachooser;

import com.valdador.pwfl.component.DefinitionBuilder;

public class DataChooserDefinitionBuilder extends DefinitionBuilder<DataChooserDefinitionBuilder> {

    public Field<DataChooserDefinitionBuilder> mapping() {
        return field();
    }
}
