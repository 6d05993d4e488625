/*
 * Supplies the Spanish wording for the application's user-visible text by mapping each English
 * phrase to its translation in one table. For Spanish locales, ResourceBundle.getBundle loads this
 * class, and ListResourceBundle turns the table into the map behind getString, so callers look up
 * a translation by passing the English phrase itself. Where a key carries %s or %d placeholders,
 * its Spanish value carries matching ones, so one argument list formats either language.
 */
package cl.pelnorex.netsecurity.i18n;

import java.util.ListResourceBundle;

/**
 * Spanish bundle for the base name cl.pelnorex.netsecurity.i18n.Messages. ResourceBundle.getBundle
 * selects it by the _es suffix for Spanish locales. Keys are the English display text, so changing
 * a key's wording in the calling code means changing it here too. Otherwise the lookup misses this
 * entry and falls back to parent bundles, or throws MissingResourceException if no bundle has it.
 */
public final class Messages_es extends ListResourceBundle {

/**
 * ListResourceBundle calls getContents when it first needs its lookup table and caches the
 * resulting map, so the array is built once per bundle instance rather than on every getString
 * call. Each row must be a two-element pair: a String key, then a non-null value. A null key or
 * value makes the table load throw NullPointerException, and a non-String key makes it throw
 * ClassCastException.
 */
@Override
protected final Object[][] getContents() {
	// When a key appears in more than one row, as "_Create", "Code", "Terminal" and "County" do,
	// its last row's value is the one kept in the lookup map. Here the repeated rows hold
	// identical text, so the result is the same whichever row is kept. "%1$d" in the profile
	// deletion prompt names the first argument explicitly and formats exactly like "%d" when a
	// single number is passed. The "MM/dd/yyyy" entry maps to a date pattern, not prose, so
	// Spanish users get day, month, year order separated by hyphens instead of month-first with
	// slashes.
	return new Object[][] {
		{ "Missing numeric text", "Texto numérico no suministrado" },
		{ "Invalid numeric text: [%s]", "Texto numérico inválido: [%s]" },
		{ "Value must be between 0 and %d", "Valor debe estar entre 0 y %d" },

		{ "Users", "Usuarios" },
		{ "Profiles", "Perfiles" },
		{ "Terminals", "Terminales" },
		{ "Domains", "Familias" },
		{ "Capacities", "Capacidades" },
		{ "Audit", "Auditoría" },
		
		{ "Event Error", "Error de evento" },
		{ "_Create", "_Crear" },
		{ "_Display", "_Mostrar" },
		{ "_List", "_Listar" },
		
		{ "Item Filter", "Filtro de ítems" },
		{ "Max Items", "Max ítems" },
		
		{ "Code", "Código" },
		{ "Name", "Nombre" },
		{ "Description", "Descripción" },
		{ "Privilege %d", "Privilegio %d" },
		{ "Type", "Tipo" },
		{ "Menu", "Menú" },
		{ "Domain", "Familia" },
		{ "State", "Estado" },
		{ "Function", "Función" },
		{ "Location", "Ubicación" },
		{ "Date", "Fecha" },
		{ "User", "Usuario" },
		{ "Profile", "Perfil" },
		{ "Terminal", "Terminal" },
		{ "Event", "Evento" },
		{ "Message", "Mensaje" },
		{ "Apply search filter", "Aplicar filtro de búsqueda" },
		{ "Unknown", "Desconocido" },
		{ "Enabled", "Habilitado" },
		{ "Disabled", "Deshabilitado" },
		
		{ "Administrator", "Administrador" },
		{ "Broker", "Corredor" },
		{ "Developer", "Desarrollo" },
		{ "NetServer", "NetServer" },
		{ "Operator", "Operador" },
		{ "Passive", "Pasivo" },
		
		{ "Monthly Rent", "Arriendo mensual" },
		{ "Company Officer", "Funcionario empresa" },
		{ "Special Agreement or Bailment", "Convenio especial o comodato" },
		{ "Demonstration", "Demostración" },
		{ "Expired", "Expiró" },
		{ "Processing", "En proceso" },
		{ "Unnecessary", "Innecesaria" },
		{ "Suspended", "Suspendida" },
		{ "Completed", "Completada" },
		{ "Invalid", "Inválido" },
		{ "None", "Ninguno" },
		{ "Negotiation", "Negociación" },

		{ "Direct Operator", "Operador directo" },
		{ "Extern", "Externo sin avisos" },
		{ "Offshore Operator", "Operador extranjero" },
		
		{ "_Create", "_Crear" },
		{ "_Update", "_Grabar" },
		{ "_Delete", "_Borrar" },
		{ "_Back", "_Volver" },
		{ "Notes", "Notas" },
		{ "From Date", "Fecha desde" },
		{ "To Date", "Fecha hasta" },
		{ "Search Audit", "Búsqueda de auditoría" },
		
		{ "Capacity", "Capacidad" },
		{ "Confirm delete capacity %s?", "¿Confirma borrar capacidad %s?" },
		{ "Delete Capacity", "Borrar capacidad" },
		{ "Capacity %s created", "Capacidad %s creada" },
		{ "Capacity %s updated", "Capacidad %s actualizada" },
		{ "Capacity code is missing", "Falta el código de la capacidad" },
		{ "Confirm delete domain %s?", "¿Confirma borrar familia %s?" },
		{ "Delete Domain", "Borrar familia" },
		{ "Domain name is missing", "Falta el nombre de la familia" },
		{ "Privileges", "Privilegios" },
		{ "Confirm delete profile %d?", "¿Confirma borrar perfil %1$d?" },
		{ "Delete Profile", "Borrar perfil" },
		{ "Privilege", "Privilegio" },
		{ "Terminal", "Terminal" },
		{ "Advanced", "Avanzado" },
		{ "Confirm delete terminal %s?", "¿Confirma borrar terminal %s?" },
		
		{ "Delete Terminal", "Borrar terminal" },
		{ "Group", "Grupo" },
		{ "Terminal name is missing", "Falta el nombre del terminal" },
		{ "TCP/IP Address", "Dirección TCP/IP" },
		{ "Primary Server", "Servidor primario" },
		{ "Secondary Server", "Servidor secundario" },
		{ "Circuit Number", "Número de circuito" },
		{ "Password", "Contraseña" },
		{ "Authentication", "Autenticación" },
		{ "Billing", "Facturación" },
		{ "Confirm delete user %s?", "¿Confirma borrar usuario %s?" },
		{ "Delete User", "Borrar usuario" },
		{ "MM/dd/yyyy", "dd-MM-yyyy" },
		{ "Code", "Código" },		
		{ "Names", "Nombres" },		
		{ "Father Name", "Paterno" },
		{ "Mother Name", "Materno" },		
		{ "Position", "Cargo" },
		{ "Valid", "Validez" },
		{ "To", "Hasta" },
		{ "User code is missing", "Falta el código del usuario" },
		{ "Invalid date: [%s]", "Fecha inválida: [%s]" },
		{ "Contact", "Contacto" },		
		{ "Address", "Dirección" },
		{ "County", "Comuna" },
		{ "City", "Ciudad" },
		{ "County", "Comuna" },		
		{ "Country", "País" },
		{ "Phone 1", "Teléfono 1" },
		{ "Phone 2", "Teléfono 2" },		
		{ "E-mail", "Correo" },
		{ "Invalid e-mail: [%s]", "Correo inválido: [%s]" },
		{ "Add Profile", "Agregar perfil" },
		{ "Remove Profile", "Remover perfil" },
		{ "Enter profile code", "Ingrese el código del perfil" },
		{ "Invalid profile code: %s", "Código de perfil inválido: %s" },
		{ "Profile %d does not exist", "Perfil %d no existe" },
		{ "Confirm remove profile %d?", "¿Confirma remover perfil %d?" },
		{ "Value", "Valor" },
		{ "Add Capacity", "Agregar capacidad" },
		{ "Remove Capacity", "Remover capacidad" },
		{ "Enter capacity name", "Ingrese nombre de la capacidad" },
		{ "Capacity '%s' is not defined", "La capacidad '%s' no está definida" },
		{ "Confirm remove capacity '%s'?", "¿Confirma remover capacidad '%s'?" },
		{ "Certificate Request", "Solicitud de certificado" },
		{ "Certificate State", "Estado del certificado" },
		{ "Certificate ID", "ID del certificado" },
		{ "The user is not allowed to change the password", "El usuario no puede cambiar la contraseña" },
		{ "The password must be changed every", "La contraseña debe ser cambiada cada" },
		{ "days", "días" },
		{ "Change User Password", "Cambiar contraseña del usuario" },
		{ "Billing Type", "Tipo de facturación" },
		{ "Billing Code", "Código de facturación" },
		{ "Contract Code", "Código del contrato" },
		{ "Contract Annex", "Anexo del contrato" },
		{ "Company RUT", "RUT de la empresa" },
		{ "New Password", "Nueva contraseña" },
		{ "Confirm Password", "Confirmar contraseña" },
		{ "Change Password", "Cambiar contraseña" },
		{ "Your must supply a new password", "Debe suministrar la nueva contraseña" },
		{ "Your must supply a password confirmation", "Debe suministrar la contraseña de confirmación" },
		{ "The new password and the confirmation do not match", "La nueva contraseña es distinta de la confirmación" },
		{ "The password must have a minimum length of %d characters", "La contraseña debe tener un largo mínimo de %d caracteres" },
		{ "The supplied password is invalid", "La contraseña suministrada es inválida" },
		{ "The password must include uppercase, lowercase, numbers and special characters", "La contraseña debe combinar mayúsculas, minúsculas, números y caracteres especiales" },
		{ "Accept", "Aceptar" },
		{ "Cancel", "Cancelar" },
	};
}

}
