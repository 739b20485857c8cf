/*
 * Declares an empty class: no fields, methods, helper base class or table setup.
 */
package com.example.sefinsa_app.migrations;

public class ModalidadesMigration {
}
