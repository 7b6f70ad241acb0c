/*
 * Declares an empty activity whose behaviour comes entirely from BaseActivity.
 */
package com.alvera.partner.activity;

public class SinaActivity extends BaseActivity {}
