package parser

/**
 * Type of BaseEpubParser's cssCache and imageCache fields. Nothing reads them: the package
 * document and its table of contents are read by PubBoxFactory.
 */
class StyleCache
